/*
 * Stores a finished-tasks string and a wave ID as a Realm object, with the finished-tasks string
 * itself as the primary key.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FinishedTasksModelEntity extends RealmObject
{
        /**
         * Because this value is the key, two rows can share a waveId but never the same
         * finishedTasks text.
         */
        @PrimaryKey
        private String finishedTasks;
        private String waveId;

        public FinishedTasksModelEntity() {}

        public String getFinishedTasks() {
        return finishedTasks;
        }

        public void setFinishedTasks(String finishedTasks) {
        this.finishedTasks = finishedTasks;
        }

        public String getWaveId() {
        return waveId;
        }

        public void setWaveId(String waveId) {
        this.waveId = waveId;
        }



}
