/*
 * Pairs a container identifier with a flag for whether that container is on the truck.
 */
package dorlarix.hub.mobile.android.data.models;

public class AvailableContainerToTruckModel {
    private String Container;
    /**
     * Boxed Boolean, so it can be null when not yet set, and unboxing a null value throws.
     */
    private Boolean OnTruck;

    public String getContainer() {
        return Container;
    }

    public void setContainer(String container) {
        Container = container;
    }

    public Boolean getOnTruck() {
        return OnTruck;
    }

    public void setOnTruck(Boolean onTruck) {
        OnTruck = onTruck;
    }
}
