/*
 * Decides what happens after an SSCC barcode is scanned on the hub's scanning screen, starting
 * from the container already held in item[0]. A container marked Missing is matched against
 * locally stored containers, by the same task group and hold or else by the highest wave, to
 * attach it to an existing wave, report it to the server and show a blocking notice. Any other
 * status is branched on through Enums.ContainerStatusEnum: the container, or the whole queued
 * batch, is written to the local Realm store and the screen labels are refreshed. Two preferences
 * shape the result: LooseCartonsToOutboundParent, which can divert PreSorted and Finished cartons
 * to a parent-scan prompt, and ShowRoutingInfo.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;

/**
 * Scanning screen whose fields carry the widgets and shared state that evaluateNullResults updates
 * after each scan.
 */
public class ScanSSCCActivity extends BaseActivity {
    /**
     * Blocking dialog rebuilt for each accepted missing carton; it replaces any earlier instance.
     */
    public DialogScreenBlocker dialogScreenBlocker;
    /**
     * Overlay made visible before the missing-carton dialog is built.
     */
    public ConstraintLayout hub_screen_blocker_with_list;
    public TextView lblRoutingInfo;
    /**
     * Counter line; every write to it uses the "CP | TF | T | PP" layout built from the
     * reconstruction message.
     */
    public TextView lblSSCC;
    /**
     * Cleared when a NotProcessed carton is promoted to PreSorted.
     */
    public ArrayList<String> ssccList;
    /**
     * Input box; every finished outcome empties it, either directly or through CleanTextSSCC, so
     * the next scan starts blank.
     */
    public EditText txtSSCC;
    /**
     * Shows lane plus location for the current container.
     */
    public TextView txtStandardLane;
    /**
     * One-element holder for the container under evaluation. The server callbacks and the
     * multi-task-group loop replace item[0], and every branch reads it. It must be set before
     * evaluateNullResults runs, because the first status check dereferences it.
     */
    private final ShipmentItemContainerModel[] item = {null};

    // Evaluates a scanned SSCC against the local database and the server, then updates the screen
    // and the stored containers according to the container's status.
    public void evaluateNullResults(String NewSSCC, RestClient apiClient, ArrayList<ShipmentItemContainerModel> queueList, boolean syncingFlag, boolean manualInput, int ContainerStatusId) {
        // Read from the LooseCartonsToOutboundParent preference, and only in the non-Missing
        // branch.
        boolean isLooseToParentActive = false;
        ShipmentItemContainerModel previousWaveItem = null;
        ShipmentItemContainerModelEntity entity = null;
        String gridSQuery;

        // Passed as false on the single-task-group path; the per-item loop passes true instead.
        boolean isCheckingLupc = false;

        // Source of the LooseCartonsToOutboundParent and ShowRoutingInfo flags used below.
        SharedPreferences preferences = getHubConfigurationsSharedPreferences(this);

        // Missing containers take the wave-matching path; every other status falls to the switch
        // in the else branch.
        if (this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Missing").id())
        {
            try (Realm realm = Realm.getDefaultInstance()) {
                // Finds stored containers with the same task group and hold. Sorting by status and
                // then parent SSCC, both descending, puts the highest-status match first.
                RealmResults<ShipmentItemContainerModelEntity> taskGroupResults = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("TaskGroup", this.item[0].getTaskGroup()).and()
                        .equalTo("Hold", this.item[0].getHold())
                        .findAllSorted(new String[]{"ContainerStatusId", "ParentSSCC"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING});
                // Takes the first sorted match, or null when nothing shares the task group and
                // hold.
                entity = taskGroupResults.size() > 0 ? taskGroupResults.first() : null;

                if(entity != null)
                    previousWaveItem = new ShipmentItemContainerModel(entity);
            }

            // Fallback: with no task-group match, the stored container with the highest WaveId is
            // used instead.
            if (previousWaveItem == null)
            {
                try (Realm realm = Realm.getDefaultInstance()) {
                    RealmResults resResults = realm.where(ShipmentItemContainerModelEntity.class).findAllSorted(new String[]{"WaveId"}, new Sort[]{Sort.DESCENDING});
                    if (resResults != null && resResults.size() > 0)
                    {
                        entity = (ShipmentItemContainerModelEntity) resResults.first();
                    }


                    if(entity != null)
                        previousWaveItem = new ShipmentItemContainerModel(entity);
                }
            }


            // A missing carton is attached only when the reference wave is not older than its own.
            // For example, a stored wave 12 against an item wave 10 proceeds, while a stored wave
            // 9 falls to the else branch. Because of this check, previousWaveItem is non-null
            // everywhere inside this block.
            if ((previousWaveItem != null) && previousWaveItem.getWaveId() >= this.item[0].getWaveId())
            {
                // With nothing queued, only the current carton is updated locally and then
                // activated on the server.
                if (queueList.isEmpty())
                {
                    UpdateMissingCartonWithExistingTask(syncingFlag, previousWaveItem, isCheckingLupc);
                    apiClient.getInterfaceConnector().activateMissingCarton(this.item[0],apiClient, this, new RestServices.RestServiceResponse() {

                        @Override
                        public void onResponse(int responseCode, Object result) {

                        }
                    });
                }
                else
                {
                    // Counts distinct task groups in the queue. For example, groups {3, 3, 3} give
                    // one entry and take the single-carton path, while {3, 4} give two and every
                    // queued carton is processed separately.
                    Set<Integer> uniqueTaskGroupSet = new HashSet<>();
                    for (ShipmentItemContainerModel i : queueList
                    ) {
                        uniqueTaskGroupSet.add(i.getTaskGroup());
                    }

                    if (uniqueTaskGroupSet.size() == 1)
                    {
                        UpdateMissingCartonWithExistingTask(syncingFlag, previousWaveItem, isCheckingLupc);
                        apiClient.getInterfaceConnector().activateMissingCarton(this.item[0],apiClient, this, new RestServices.RestServiceResponse() {

                            @Override
                            public void onResponse(int responseCode, Object result) {

                            }
                        });
                    }
                    else
                    {

                        // Each queued carton in turn becomes item[0] with its parent SSCC cleared.
                        // It is updated with isCheckingLupc set to true, activated, and reported
                        // as an unknown SSCC against previousWaveItem.
                        for (ShipmentItemContainerModel i : queueList
                        ) {
                            this.item[0] = i;
                            this.item[0].setParentSSCC("");
                            UpdateMissingCartonWithExistingTask(syncingFlag, previousWaveItem,true);
                            apiClient.getInterfaceConnector().activateMissingCarton(this.item[0],apiClient, this, new RestServices.RestServiceResponse() {

                                @Override
                                public void onResponse(int responseCode, Object result) {

                                }
                            });

                            apiClient.getInterfaceConnector().reportUnknownSSCC(this.item[0].getSSCC(),previousWaveItem,apiClient, this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int responseCode, Object result) {

                                }
                            });
                        }
                    }


                    // After the loop, item[0] is the last queued carton, so the status text and
                    // counters below describe that carton.
                    String messageShort = "";

                    // Only the NotProcessed status gives the "Not Processed" label; any other
                    // status is shown as "Presorted".
                    if (this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id())
                    {
                        messageShort = "Not Processed";
                    }
                    else
                    {
                        messageShort = "Presorted";
                    }

                    gridSQuery = "Barcode : " + this.item[0].getParentSSCC() + " was set as " + messageShort + ".";
                    SetTextToControl("txtSSCCDetail", gridSQuery);
                    String messageForScannedItem = ScanService.GetScannedReconstructionMessage(this.item[0], 2);
                    // The reconstruction message must split on spaces into at least five tokens;
                    // tokens 0, 2 and 4 fill TF, T and PP, and CP is always 1.
                    lblSSCC.setText("CP: " + 1 + "| TF: " + messageForScannedItem.split(" ")[0] + "| T: " + messageForScannedItem.split(" ")[2] + "| PP: " + messageForScannedItem.split(" ")[4]);

                    CleanTextSSCC();

                }

                // Creates the shared ToneGenerator at volume 100 if none exists and plays tone
                // type 93 for 1700 ms. After the same 1700 ms it releases the generator on the
                // main looper and nulls the field, so the next call builds a new one. Any
                // exception from creating or playing the tone is caught and ignored, so the flow
                // goes on without sound.
                try {
                    if (HubApplication.toneGenerator == null) {
                        HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                    }

                    HubApplication.toneGenerator.startTone(93, 1700);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HubApplication.toneGenerator != null) {
                                HubApplication.toneGenerator.release();
                                HubApplication.toneGenerator = null;
                            }
                        }
                    }, 1700);

                } catch (Exception e) {

                }

                hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                 // The notice names the scanned barcode and the wave id of previousWaveItem, which
                 // the enclosing condition guarantees is non-null.
                 String message = getString(R.string.missing_carton) + " " + NewSSCC + "\n" +
                 getString(R.string.added_to_wave) + " " + previousWaveItem.getWaveId() + " " + getString(R.string.and_report_aditional_carton) + "\n" + getString(R.string.wait_sync_finish);

                dialogScreenBlocker = new DialogScreenBlocker(this, this, message, null, false);

                CleanTextSSCC();

                // A server lookup by the scanned barcode runs when the current container carries a
                // parent SSCC. Its callback replaces item[0] only on a 200 response with a
                // non-null result; the checks that follow read item[0] as it stands when they run.
                if (this.item[0] == null || (!android.text.TextUtils.isEmpty(this.item[0].getParentSSCC())))
                {
                    apiClient.getInterfaceConnector().getShipmentItemContainer(NewSSCC, apiClient, this, new RestServices.RestServiceResponse() {

                        @Override
                        public void onResponse(int responseCode, Object result) {
                            if (responseCode == 200) {
                                if (result != null) {
                                    ShipmentItemContainerModel shipmentItemContainerModel = (ShipmentItemContainerModel) result;
                                    ScanSSCCActivity.this.item[0] = shipmentItemContainerModel;
                                }
                            }
                        }
                    });

                    // Status 0 means the container's wave is not released yet. The user is alerted
                    // with that wave id, the input is cleared and evaluation stops.
                    if (this.item[0] != null && this.item[0].getStatus() == 0)
                    {
                       HubApplication.beepManager.playBeepSoundAndVibrate();
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setTitle(getString(R.string.title_alert));
                        alertDialog.setMessage(getString(R.string.lu_belongs_to_wave) + " " + this.item[0].getWaveId() + " ." + getString(R.string.wave_not_released)
                        );
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        GenericHelpers.personalizeDialogs(this, alertDialog);
                        alertDialog.show();

                        hideLoading();
                        txtSSCC.setText("");
                        return;

                    }

                    // For typed-in barcodes of a non-Missing container, the container must pass
                    // ScanService.verifyItemFromApiAndWorkingWave; if it fails, evaluation stops
                    // with the input cleared.
                    if (this.item[0] != null && manualInput && this.item[0].getContainerStatusId() != Enums.ContainerStatusEnum.valueOf("Missing").id() && !ScanService.verifyItemFromApiAndWorkingWave(this, this.item[0]))
                    {
                        hideLoading();
                        txtSSCC.setText("");
                        return;
                    }

                }

                // Same checks as above, but against the pallet's containers fetched with
                // ContainerStatusId. A 200 reply with a non-null list puts its first element into
                // item[0].
                if (this.item[0] != null && (!android.text.TextUtils.isEmpty(this.item[0].getParentSSCC())))
                {
                    apiClient.getInterfaceConnector().getPalletContainersFromServer(NewSSCC, ContainerStatusId, apiClient, this, new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int responseCode, Object result) {
                            if (responseCode == 200) {
                                if (result != null) {

                                    List<ShipmentItemContainerModel> shipmentItemContainersResponse = (List<ShipmentItemContainerModel>) result;
                                    ScanSSCCActivity.this.item[0] = shipmentItemContainersResponse.get(0);
                                }
                            }

                        }
                    });

                    if (this.item[0] != null && this.item[0].getStatus() == 0)
                    {
                        HubApplication.beepManager.playBeepSoundAndVibrate();
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setTitle(getString(R.string.title_alert));
                        alertDialog.setMessage(getString(R.string.lu_belongs_to_wave) + " " + this.item[0].getWaveId() + " ." + getString(R.string.wave_not_released)
                        );
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        GenericHelpers.personalizeDialogs(this, alertDialog);
                        alertDialog.show();
                        hideLoading();
                        txtSSCC.setText("");
                        return;
                    }

                    if (this.item[0] != null && manualInput && this.item[0].getContainerStatusId() != Enums.ContainerStatusEnum.valueOf("Missing").id() && !ScanService.verifyItemFromApiAndWorkingWave(this, this.item[0]))
                    {
                        hideLoading();
                        txtSSCC.setText("");
                        return;
                    }
                }

                if (this.item != null)
                {

                    String statusMessage = "";

                    // Maps status ids 0 to 4 to display labels; any other id gives an empty label.
                    switch (this.item[0].getContainerStatusId()) {
                        case 0:
                            statusMessage = "Not Presorted";
                            break;
                        case 1:
                            statusMessage = "Presorted";
                            break;
                        case 2:
                            statusMessage = "Reconstructed";
                            break;
                        case 3:
                            statusMessage = "Finished";
                            break;
                        case 4:
                            statusMessage = "Missing";
                            break;
                        default:
                            statusMessage = "";
                            break;
                    }

                    // Lane followed by the manual location when set, otherwise the regular
                    // location. For example, lane "A" with no manual location and location "12"
                    // gives "A12".
                    String locationLabel = this.item[0].getStandartLane() + (TextUtils.isEmpty(this.item[0].getAssignedLocationManual()) ? this.item[0].getLocation() : this.item[0].getAssignedLocationManual());
                    String messageSSCCDetail = "Barcode : " + NewSSCC + " was set as " + statusMessage + "." + "\n" + "Location : " + locationLabel;
                    txtStandardLane.setText(locationLabel);
                    boolean showRoutingInfo = preferences.getBoolean("ShowRoutingInfo", false);
                    // The routing label is hidden only when the routing location is empty and
                    // ShowRoutingInfo is true; in every other case it is shown with whatever
                    // routing text the container has.
                    if (TextUtils.isEmpty(this.item[0].getRoutingLocation()) && showRoutingInfo == true) {
                        lblRoutingInfo.setText("");
                        lblRoutingInfo.setVisibility(View.GONE);
                    } else {
                        lblRoutingInfo.setText(this.item[0].getRoutingLocation());
                        lblRoutingInfo.setVisibility(View.VISIBLE);
                    }
                    SetTextToControl("txtSSCCDetail", messageSSCCDetail);
                    String messageForScannedItem = ScanService.GetScannedReconstructionMessage(this.item[0], 2);
                    lblSSCC.setText("CP: " + 1 + "| TF: " + messageForScannedItem.split(" ")[0] + "| T: " + messageForScannedItem.split(" ")[2] + "| PP: " + messageForScannedItem.split(" ")[4]);

                }
                else
                {
                    String messageSSCCDetail = "Scan the same SSCC to get updated info.";
                    SetTextToControl("txtSSCCDetail", messageSSCCDetail);
                }

                hideLoading();
                txtSSCC.setText("");
            }
            else
            {
                // When no stored container qualifies, or the stored wave is older, nothing is
                // attached: loading is hidden and the input cleared.
                if (previousWaveItem == null) {

                }
                else if (previousWaveItem.getWaveId() < this.item[0].getWaveId()) {

                }

                hideLoading();
                txtSSCC.setText("");
            }
        }
        else
        {

            isLooseToParentActive = preferences.getBoolean("LooseCartonsToOutboundParent", false);
            // Converts the numeric status to the enum that drives the switch below.
            Enums.ContainerStatusEnum cse = Enums.ContainerStatusEnum.fromId(this.item[0].getContainerStatusId());
            boolean isLooseToParent = false;
            // The carton counts as already linked when the local store holds a record with the
            // same ShipmentItemContainerId.
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<ShipmentItemContainerModelEntity> realmResults = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("ShipmentItemContainerId", this.item[0].getShipmentItemContainerId())
                        .findAll();

                if(realmResults != null && realmResults.size() > 0)
                    isLooseToParent = true;
                else
                    isLooseToParent = false;

            }


            switch (cse) {
                // Missing here only alerts with a beep and a toast; nothing is stored.
                case Missing:

                    HubApplication.beepManager.playBeepSoundAndVibrate();
                    Toast.makeText(this, NewSSCC + " " + getString(R.string.markerd_as_missing_carton), Toast.LENGTH_LONG).show();

                    hideLoading();

                    break;
                case PreSorted:

                    // With the loose-to-parent setting on, a PreSorted carton that is not yet
                    // stored locally is diverted to the parent-scan prompt instead of being
                    // stored.
                    if (isLooseToParentActive && !isLooseToParent) {
                        //Show the modal to scan outbound / parent
                        ShowLooseCartonToParent(this.item[0].getShipmentItemContainerId());
                    }
                    else {

                        // A carton without a parent, whether null or empty, is written with
                        // copyToRealmOrUpdate, which inserts it or overwrites the record with the
                        // same primary key, and scanning continues.
                        if ((this.item[0].getParentSSCC() == null) || (this.item[0].getParentSSCC().equals("")))
                        {

                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(r -> {
                                    r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(this.item[0]));
                                });
                            }
                            ContinueScanIt(NewSSCC);
                        }
                        else
                        {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                RealmResults<ShipmentItemContainerModelEntity> containers_list = null;
                                // Parent SSCCs longer than 17 characters are matched both whole
                                // and by the 17 characters at indexes 1 to 17, ignoring case. For
                                // example, a 20-character parent is compared as itself and as its
                                // 2nd to 18th characters.
                                if ((this.item[0].getParentSSCC() != null) && (this.item[0].getParentSSCC().length() > 17)) {
                                    containers_list = realm.where(ShipmentItemContainerModelEntity.class)
                                            .equalTo("ParentSSCC", this.item[0].getParentSSCC(), Case.INSENSITIVE)
                                            .or()
                                            .equalTo("ParentSSCC", this.item[0].getParentSSCC().substring(1, 18), Case.INSENSITIVE)
                                            .findAll();
                                }
                                else
                                {
                                    containers_list = realm.where(ShipmentItemContainerModelEntity.class)
                                            .equalTo("ParentSSCC", this.item[0].getParentSSCC(), Case.INSENSITIVE)
                                            .findAll();
                                }

                                if (containers_list != null && containers_list.size() > 0)
                                {
                                    containers_list.size();
                                }
                            }

                        }

                    }
                    hideLoading();
                    break;
                // Finished cartons get the same loose-to-parent diversion as PreSorted ones before
                // anything is stored.
                case Finished:
                    if (isLooseToParentActive && !isLooseToParent)
                    {
                        //Show the modal to scan outbound / parent
                        ShowLooseCartonToParent(this.item[0].getShipmentItemContainerId());
                        hideLoading();
                    }
                    else
                    {

                        // Each queued carton is written in its own transaction, so a failure
                        // partway leaves the earlier ones committed.
                        if (queueList.size() > 0) {
                            for (ShipmentItemContainerModel shipmentItemContainerModel:
                                    queueList) {
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    realm.executeTransaction(r -> {
                                        r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(shipmentItemContainerModel));
                                    });
                                }
                            }
                        }
                        else
                        {

                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(r -> {
                                    r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(this.item[0]));
                                });

                            }
                        }
                        // Refreshes the screen from item[0], not from the queued cartons.
                        ScreenInfo(this.item[0], false);

                        hideLoading();
                    }
                    break;
                case Reconstructed:

                    // Reconstructed skips the loose-to-parent check, and the queued cartons are
                    // written in one transaction, so either all or none are committed.
                    if (queueList.size() > 0) {


                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(r -> {
                                for (ShipmentItemContainerModel shipmentItemContainerModel:
                                        queueList) {
                                    r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(shipmentItemContainerModel));
                                }

                            });
                        }
                    }
                    else
                    {

                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(r -> {
                                r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(this.item[0]));
                            });
                        }

                    }

                    ScreenInfo(this.item[0], false);

                    hideLoading();
                    break;
                // NotProcessed is promoted to PreSorted with the parent cleared. The old status is
                // captured first so the server call receives both the new and the previous status.
                case NotProcessed:

                    this.item[0].setParentSSCC("");
                    int presentStatus = this.item[0].getContainerStatusId();
                    this.item[0].setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());

                    // The local record is written before the server is told, so the local store
                    // holds the PreSorted status when SetContainerStatusServer runs.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(this.item[0]));
                        });
                    }

                    SetContainerStatusServer(this.item[0].getShipmentItemContainerId(), this.item[0].getContainerStatusId(),presentStatus, this.item[0].getLocation(), this.item[0].getParentSSCC());


                    String gridText = NewSSCC + "\n";

                    // The warehouse location suffix appears only when it is non-empty. For
                    // example, location "7" and WL "B2" give "Sequence: 7 - WL: B2".
                    gridText += "Sequence: " + this.item[0].getLocation() + (TextUtils.isEmpty(this.item[0].getWarehouseLocation()) ? "" : " - WL: " + this.item[0].getWarehouseLocation()) + "\n";

                    // Lane text is the standard lane followed directly by the manual location,
                    // with no separator.
                    gridText += "Lane: " + this.item[0].getStandartLane() + this.item[0].getAssignedLocationManual() +
                            " - Marked to Presort";

                    ssccList.clear();
                    SetTextToControl("txtSSCCDetail", gridText);
                    String messageForScannedItem = ScanService.GetScannedReconstructionMessage(this.item[0], 2);
                    lblSSCC.setText("CP: " + 1 + "| TF: " + messageForScannedItem.split(" ")[0] + "| T: " + messageForScannedItem.split(" ")[2] + "| PP: " + messageForScannedItem.split(" ")[4]);


                    txtStandardLane.setText(this.item[0].getStandartLane() + this.item[0].getAssignedLocationManual());
                    boolean showRoutingInfo = preferences.getBoolean("ShowRoutingInfo", false);
                    // Same routing-label rule as in the Missing path: hidden only when the routing
                    // location is empty and ShowRoutingInfo is true.
                    if (TextUtils.isEmpty(this.item[0].getRoutingLocation()) && showRoutingInfo == true) {
                        lblRoutingInfo.setText("");
                        lblRoutingInfo.setVisibility(View.GONE);
                    } else {
                        lblRoutingInfo.setText(this.item[0].getRoutingLocation());
                        lblRoutingInfo.setVisibility(View.VISIBLE);
                    }


                    CleanTextSSCC();

                    ScreenInfo(this.item[0], false);

                    hideLoading();

                    break;
                // Any status without a case here shows a not-synced toast and leaves storage and
                // loading state unchanged.
                default:
                {
                    showToast(getString(R.string.barcode_not_sync));
                }
                break;
            }
        }
    }
}
