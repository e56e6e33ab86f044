/*
 * Plain holder pairing an LU string with an int status that defaults to 0, exposed through getters
 * and setters without behavior.
 */
package dorlarix.hub.mobile.android.data.models;

public class TaskLusStatusModel { //status of LUs in task
    private String LU;
    private int Status;

    public String getLU() {
        return LU;
    }

    public void setLU(String LU) {
        this.LU = LU;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
