/*
 * Two static utilities that share no state. One wipes the stored data by deleting all objects of
 * sixteen Realm entity classes in a single transaction on the default Realm. The other right-pads
 * text to a fixed width through a format pattern.
 */
package dorlarix.hub.mobile.android.Helpers;

import io.realm.Realm;

import dorlarix.hub.mobile.android.data.modelsRealm.BookingEventSyncEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceConfigurationModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.FinishedTasksModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubLicenseModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ImagesToSaveEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.RefreshStatusModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.RowversionTrackingEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WareHouseLocationRulesEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;

/**
 * Helpers around the stored entities.
 */
public class EntityHelper {

    /**
     * Empties every table of the local Realm in one transaction. Used when the device has no
     * server configured yet, so no data of an earlier setup is left behind.
     */
    public static void cleanupRealm() {
        // The default instance needs Realm.init, which HubApplication.onCreate calls.
        // Try-with-resources closes this instance on every path, including when the transaction
        // throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            // executeTransaction runs the block on the calling thread and commits at its end; if
            // any delete throws, the transaction is cancelled and none of the deletions are kept.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm bgRealm) {
                    // Each call removes all objects of one class. An entity class not listed here
                    // keeps its rows after the cleanup, so a new stored class needs its own line.
                    bgRealm.delete(BookingEventSyncEntity.class);
                    bgRealm.delete(ContainerOutboundTrailerModelEntity.class);
                    bgRealm.delete(DeviceConfigurationModelEntity.class);
                    bgRealm.delete(DeviceManagerModelEntity.class);
                    bgRealm.delete(FinishedTasksModelEntity.class);
                    bgRealm.delete(HubLicenseModelEntity.class);
                    bgRealm.delete(HubSyncEntity.class);
                    bgRealm.delete(ImagesToSaveEntity.class);
                    bgRealm.delete(OutboundTrailerModelEntity.class);
                    bgRealm.delete(PackageTypeModelEntity.class);
                    bgRealm.delete(PrintRangeModelEntity.class);
                    bgRealm.delete(RefreshStatusModelEntity.class);
                    bgRealm.delete(RowversionTrackingEntity.class);
                    bgRealm.delete(ShipmentItemContainerModelEntity.class);
                    bgRealm.delete(WareHouseLocationRulesEntity.class);
                    bgRealm.delete(WaveModelEntity.class);
                }
            });
        }
    }

    /**
     * Pads the text with spaces on the right up to width characters. Longer text is kept whole.
     */
    public static String padRight(String text, int width) {
        // The width becomes part of the pattern: width 6 and "ab" give "%-6s", which yields "ab"
        // followed by four spaces. A null text is formatted as "null" and padded the same way.
        return String.format("%-" + width + "s", text);
    }
}
