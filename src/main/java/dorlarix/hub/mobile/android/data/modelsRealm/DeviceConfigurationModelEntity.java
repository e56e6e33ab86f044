/*
 * Persists one device configuration entry as a Realm object: a name and value pair with its update
 * time and row version. It can be built empty for Realm or filled from a DeviceConfigurationModel,
 * after which the getters and setters work on the stored fields. Id is the primary key, so at most
 * one entry per Id can be stored.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import dorlarix.hub.mobile.android.data.models.DeviceConfigurationModel;

public class DeviceConfigurationModelEntity extends RealmObject
{
        @PrimaryKey
        private int Id;
        private String Name;
        private String Value;
        private Date UpdatedOn;
        private String RowVersion;


        public DeviceConfigurationModelEntity() {}

        /**
         * Copies the five fields from the model; the update time comes from the model's
         * getUpdatedon method. A null model throws when its first getter is called.
         */
        public DeviceConfigurationModelEntity(DeviceConfigurationModel deviceConfigurationModel)
        {

                setId(deviceConfigurationModel.getId());
                setName(deviceConfigurationModel.getName());
                setValue(deviceConfigurationModel.getValue());
                setUpdatedOn(deviceConfigurationModel.getUpdatedon());
                setRowVersion(deviceConfigurationModel.getRowVersion());

        }

        public int getId() {
                return Id;
        }

        public void setId(int id) {
                this.Id = id;
        }

        public String getName() {
                return Name;
        }

        public void setName(String name) {
                this.Name = name;
        }

        public String getValue() {
                return Value;
        }

        public void setValue(String value) {
                this.Value = value;
        }

        public Date getUpdatedOn() {
                return UpdatedOn;
        }

        public void setUpdatedOn(Date updatedOn) {
                this.UpdatedOn = updatedOn;
        }

        public String getRowVersion() {
                return RowVersion;
        }

        public void setRowVersion(String rowVersion) {
                this.RowVersion = rowVersion;
        }

}
