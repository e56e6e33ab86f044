/*
 * Static helpers for pallets and cartons on a scanning device. They work on a local Realm store of
 * ShipmentItemContainerModelEntity rows and send the same changes to a server through RestClient.
 * New pallet identifiers come from a print range kept in Realm: each reservation moves NextValue
 * forward and pushes the range to the server, and a GS1 mod-10 check digit is then added. Most
 * write paths update Realm inside a transaction first and only then call the server, with a
 * callback that ignores the reply, so local state never waits for or reacts to the server. A
 * container is on a pallet when its ParentSSCC holds that pallet's SSCC; when ParentSSCC equals
 * OriginalParentContainerSSCC it is still on its original pallet. Refresh helpers pull a wave's
 * containers from the server and merge them into Realm.
 */
package dorlarix.hub.mobile.android.Helpers.Services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.AddMultipleCartonsToPalletModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.PrintRangeModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.RefreshStatusModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;

/**
 * The unchecked warning comes from casting the untyped REST response to a Collection of
 * ShipmentItemContainerModel in addRefresherShipmentItemContainer.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ScanService {
    // Reserves the next number from the stored print range and turns it into an 18-character SSCC.
    // Any failure returns null instead of throwing, including a missing range, an exhausted range
    // or an error while checking for duplicates.
    public static String NewPalletIdentifier(Context mContext, final Activity activity, final RestClient restClient) {

        String newPallet = "";
        try {
            int currentValue;
            // The Realm is opened only long enough to reserve the number. It closes before the
            // check digit is computed and before the duplicate check, which opens its own
            // instances.
            try (Realm realm = Realm.getDefaultInstance()) {
                final PrintRangeModelEntity printEntity = realm.where(PrintRangeModelEntity.class).findFirst();
                if (printEntity == null) {
                    throw new Exception(mContext.getString(R.string.device_not_sync));
                } else {
                    // The value read before the increment is the one used, so a NextValue of 42
                    // yields number 42 and leaves 43 stored.
                    currentValue = printEntity.getNextValue();
                    // NextValue must stay below LastValue. Once they meet, every call fails and
                    // returns null until the range is synced again.
                    if (currentValue >= printEntity.getLastValue())
                        throw new Exception(mContext.getString(R.string.device_not_sync));
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The counter is advanced and pushed to the server inside the same
                            // transaction. The server update's response is ignored, so the local
                            // counter moves forward even if the push fails.
                            printEntity.setNextValue(printEntity.getNextValue() + 1);
                            realm.copyToRealmOrUpdate(printEntity);
                            PrintRangeModel printRangeModel = new PrintRangeModel(printEntity);
                            restClient.getInterfaceConnector().updateDevicePrintRange(printRangeModel, restClient, mContext, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int statusCode, Object responseObject) {

                                }
                            });
                        }
                    });
                }
            }
            // The number is zero-padded to nine digits, so 42 becomes "000000042". A check digit
            // is only added when the prefix plus these nine digits is exactly 17 characters, which
            // means an eight-character prefix; any other length makes CalculateSSCCCheckDigit
            // return "".
            newPallet = ScanService.CalculateSSCCCheckDigit(HubApplication.BarcodePrefix + String.format("%09d", currentValue));

            // hook to keep get a new Pallet ID if the current exists
            boolean existsPallet = ActionCheckIfPalletExists(newPallet);
            while (existsPallet) {
                GenericHelpers.writeToLog(mContext, "MULTIPLE NEW PALLET IDENTIFIER - PALLET EXISTS: " + newPallet, null);
                // Each retry recurses, and every recursion reserves one more number and pushes the
                // range again. A run of taken SSCCs therefore uses up that many values from the
                // range.
                newPallet = ScanService.NewPalletIdentifier(mContext, activity, restClient);
                existsPallet = ActionCheckIfPalletExists(newPallet);
            }
            GenericHelpers.writeToLog(mContext, "NEW PALLET IDENTIFIER: " + newPallet, null);
            return newPallet;
        } catch (Exception e) {
            // Both the thrown "device not synced" error and any other failure end here, so callers
            // must treat null as "no identifier available".
            return null;
        }
    }

    // Moves NextValue back by one and pushes the range to the server, handing a reserved number
    // back. It does nothing when no print range is stored.
    public static void removeNewPallet(Context mContext, final RestClient restClient) {
        try (Realm realm = Realm.getDefaultInstance()) {
            final PrintRangeModelEntity printEntity = realm.where(PrintRangeModelEntity.class).findFirst();
            if (printEntity != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        printEntity.setNextValue(printEntity.getNextValue() - 1);
                        realm.copyToRealmOrUpdate(printEntity);
                        PrintRangeModel printRangeModel = new PrintRangeModel(printEntity);
                        restClient.getInterfaceConnector().updateDevicePrintRange(printRangeModel, restClient, mContext, new RestServices.RestServiceResponse() {
                            @Override
                            public void onResponse(int statusCode, Object responseObject) {

                            }
                        });
                    }
                });
            }
        }
    }

    // Advances NextValue by one and pushes the range, just like the reservation step of
    // NewPalletIdentifier, but returns no identifier. A missing or exhausted range is only printed
    // to the stack trace and leaves the counter unchanged.
    public static void updateDevicePrintRange(final Context mContext, final RestClient restClient) {
        try (Realm realm = Realm.getDefaultInstance()) {
            final PrintRangeModelEntity printEntity = realm.where(PrintRangeModelEntity.class).findFirst();
            if (printEntity == null) {
                throw new Exception(mContext.getString(R.string.device_not_sync));
            } else {
                int currentValue = printEntity.getNextValue();
                if (currentValue >= printEntity.getLastValue())
                    throw new Exception(mContext.getString(R.string.device_not_sync));
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        printEntity.setNextValue(printEntity.getNextValue() + 1);
                        realm.copyToRealmOrUpdate(printEntity);
                        PrintRangeModel printRangeModel = new PrintRangeModel(printEntity);
                        restClient.getInterfaceConnector().updateDevicePrintRange(printRangeModel, restClient, mContext, new RestServices.RestServiceResponse() {
                            @Override
                            public void onResponse(int statusCode, Object responseObject) {

                            }
                        });
                    }
                });
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    // Marks every local container on the given parent as being in processArea, then sends the
    // finish to the server. It returns how many local containers it updated, or 0 when nothing was
    // updated, the parent is empty or the pallet is held.
    public static int FinishPallet(BaseActivity activity, final ShipmentItemContainerModel shipmentItemContainer , final int processArea)
    {
        int updatedParents= 0;

        // This reads getParentSSCC before the null/empty check below, so the model itself must not
        // be null.
        GenericHelpers.writeToLog(activity.getApplicationContext(), "INTERACTION -> Scan Service - Finish Pallet:" + shipmentItemContainer.getParentSSCC(), null);

        //Preferences
        final SharedPreferences mPrefsAuthData = activity.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS );

        //RestClient
        RestClient restClient;
        // The REST client is built from stored OAuth data. Proxy user and password are only added
        // when a proxy is set, and each only when it is non-empty.
        if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxyParam = new HashMap<String, String>() {{
                put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};
            if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                proxyParam.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));
            if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                proxyParam.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));
            restClient = new RestClient(proxyParam, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
        } else {
            restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
        }
        try {
            if (TextUtils.isEmpty(shipmentItemContainer.getParentSSCC()))
                return 0; // no parent, so can't finish

            boolean holdSplitShipments = activity.getHubConfigurationsSharedPreferences(activity.getApplicationContext()).getBoolean("HoldSplitShipments", false);
            // A held container (Hold == 1) is refused only when the HoldSplitShipments setting is
            // on. With the setting off, held pallets finish like any other.
            if(shipmentItemContainer.getHold() == 1 && holdSplitShipments) {
                activity.showToast(activity.getString(R.string.split_shipment));
                return 0; // cannot finish
            }

            try (Realm realm = Realm.getDefaultInstance()) {
                // The parent is matched case-insensitively. Every matching container is rewritten,
                // including the one that was scanned.
                final RealmResults<ShipmentItemContainerModelEntity>  updateContainers = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", shipmentItemContainer.getParentSSCC(), Case.INSENSITIVE).findAll();
                if (updateContainers != null && updateContainers.size() > 0) {
                    updatedParents =  updateContainers.size();
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            for (ShipmentItemContainerModelEntity scPreSorting:updateContainers) {
                                scPreSorting.setContainerStatusId(processArea);
                                scPreSorting.setUsr(mPrefsAuthData.getString("UserID", ""));
                                // The stored parent is replaced by its trimmed form, so entities
                                // matched case-insensitively end up with the scanned model's exact
                                // spelling minus any surrounding whitespace.
                                scPreSorting.setParentSSCC(shipmentItemContainer.getParentSSCC().trim());
                                realm.copyToRealmOrUpdate(scPreSorting);
                            }
                        }
                    });
                }
            }
            // The server is only told when at least one local row changed. The passed-in model is
            // updated to match the local rows before it is sent.
            if(updatedParents > 0){
                shipmentItemContainer.setContainerStatusId(processArea);
                shipmentItemContainer.setUsr(mPrefsAuthData.getString("UserID", ""));
                shipmentItemContainer.setParentSSCC(shipmentItemContainer.getParentSSCC().trim());
                restClient.getInterfaceConnector().finishNewPallet(shipmentItemContainer, restClient, activity.getApplicationContext(), new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int statusCode, Object responseObject) {

                    }
                });
            }

        } catch (Exception ex) {
        }
        // Because exceptions are swallowed, the returned count can be non-zero even if the server
        // call threw after the local update.
        return updatedParents;
    }

    // Finishes one loose carton by its container id. It sets status Finished, the manually
    // assigned location and the user, then notifies the server. It returns true only when the
    // carton was found locally.
    public static boolean FinishSingleCartoon(BaseActivity activity, final ShipmentItemContainerModel container , final int processArea)
    {
        boolean updated = false;

        GenericHelpers.writeToLog(activity.getApplicationContext(), "INTERACTION -> Scan Service - Finish Single Cartoon:" + container.getShipmentItemContainerId(), null);

        //Hub Configurations Preferences
        SharedPreferences mPrefsAuthData = activity.getOAuthSharedPreferences(activity.getApplicationContext());
        final SharedPreferences mHubConfigurationsPrefs = activity.getHubConfigurationsSharedPreferences(activity.getApplicationContext());

        //RestClient
        RestClient restClient;
        if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxyParam = new HashMap<String, String>() {{
                put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};
            if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                proxyParam.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));
            if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                proxyParam.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));
            restClient = new RestClient(proxyParam, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
        } else {
            restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
        }
        try {
            try (Realm realm = Realm.getDefaultInstance()) {
                final ShipmentItemContainerModelEntity shipmentItemContainerModelEntity = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", container.getShipmentItemContainerId()).findFirst();
                if (shipmentItemContainerModelEntity != null) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            shipmentItemContainerModelEntity.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("Finished").id());
                            // The location is taken from the model's manually assigned location
                            // and overwrites whatever the entity held.
                            shipmentItemContainerModelEntity.setLocation(container.getAssignedLocationManual());
                            shipmentItemContainerModelEntity.setUsr(mPrefsAuthData.getString("UserID", ""));
                            realm.copyToRealmOrUpdate(shipmentItemContainerModelEntity);
                        }
                    });
                    updated = true;
                }
            }
            if(updated){
                container.setUsr(mPrefsAuthData.getString("UserID", ""));
                container.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("Finished").id());
                restClient.getInterfaceConnector().finishNewLooseCarton(container, restClient, activity.getApplicationContext(), new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int statusCode, Object responseObject) {

                    }
                });

                // The completion callback runs only after a local update, and only when the
                // TaskCompleteWarning setting is on.
                if (mHubConfigurationsPrefs.getBoolean("TaskCompleteWarning", false))
                    activity.OnTaskComplete(container);
            }

        } catch (Exception ex) {
        }
        return updated;
    }
    // Looks up a container by its original parent SSCC. An 18-character or longer value is also
    // compared against its 17-character form, characters 1 to 17.
    private static boolean CheckIfPalletExists(String newPallet) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ShipmentItemContainerModelEntity item;
            if (newPallet.length() > 17) {
                item = realm.where(ShipmentItemContainerModelEntity.class).equalTo("OriginalParentContainerSSCC", newPallet).equalTo("OriginalParentContainerSSCC", newPallet.substring(1, 18)).findFirst();
            } else {
                item = realm.where(ShipmentItemContainerModelEntity.class).equalTo("OriginalParentContainerSSCC", newPallet).findFirst();
            }
            return item != null;
        }
    }

    // Both conditions must hold on the same row: the SSCC is the container's current parent and
    // also its original parent.
    private static boolean ActionCheckIfPalletExists(String newPallet) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ShipmentItemContainerModelEntity item = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", newPallet).equalTo("OriginalParentContainerSSCC", newPallet).findFirst();
            return item != null;
        }
    }

    // Adds the GS1 mod-10 check digit to a 17-character SSCC body. Any other length returns "".
    // Even positions 0, 2, …, 16 are weighted 3 and odd positions 1, 3, …, 15 are weighted 1.
    private static String CalculateSSCCCheckDigit(String sscc) {
        // The first digit is element 0, the last digit is element 16.
        char[] digits = sscc.toCharArray();
        // Only a 17 character input gets a check digit appended
        if (digits.length == 17) {
            try {
                int dSum = 0;
                dSum = dSum + (Character.getNumericValue(digits[0]) * 3);
                dSum = dSum + Character.getNumericValue(digits[1]);
                dSum = dSum + (Character.getNumericValue(digits[2]) * 3);
                dSum = dSum + Character.getNumericValue(digits[3]);
                dSum = dSum + (Character.getNumericValue(digits[4]) * 3);
                dSum = dSum + Character.getNumericValue(digits[5]);
                dSum = dSum + (Character.getNumericValue(digits[6]) * 3);
                dSum = dSum + Character.getNumericValue(digits[7]);
                dSum = dSum + (Character.getNumericValue(digits[8]) * 3);
                dSum = dSum + Character.getNumericValue(digits[9]);
                dSum = dSum + (Character.getNumericValue(digits[10]) * 3);
                dSum = dSum + Character.getNumericValue(digits[11]);
                dSum = dSum + (Character.getNumericValue(digits[12]) * 3);
                dSum = dSum + Character.getNumericValue(digits[13]);
                dSum = dSum + (Character.getNumericValue(digits[14]) * 3);
                dSum = dSum + Character.getNumericValue(digits[15]);
                dSum = dSum + (Character.getNumericValue(digits[16]) * 3);

                // This finds the smallest multiple of 10 strictly above the sum. For digits it
                // never passes 320, because the largest sum is 9 × 3 × 9 + 9 × 8 = 315, so the
                // 1000 cap is not reached.
                int dNearest10 = 0;
                for (int i = 1; i < 1000; i++) {
                    dNearest10 = i * 10;
                    if (dNearest10 > dSum) {
                        break;
                    }
                }
                int lastPart = (dNearest10 - dSum);
                // A sum that is already a multiple of 10 gives a gap of 10, which maps to digit 0.
                // A sum of 20 gives 30 − 20 = 10, so the digit is 0, while a sum of 3 gives 10 − 3
                // = 7.
                if (lastPart == 10) {
                    lastPart = 0;
                }

                // Append the computed check digit to the 17 digits
                String palletFullSscc = sscc + lastPart;
                return palletFullSscc;
            } catch (Exception ex) {
                throw ex;
            }
        }
        return "";
    }

    // Returns true when the last character does not match the recomputed check digit. Anything
    // shorter than 18 counts as incorrect, and so does anything longer, because its 18+ character
    // body gets "" back and can never match.
    public static boolean IsGS1CheckDigitIncorrect(String barcodeToValidate) {
        if (barcodeToValidate.length() < 18) {
            return true;
        }
        String basicBarcode = barcodeToValidate.substring(0, barcodeToValidate.length() - 1);
        String calculatedSSCC = CalculateSSCCCheckDigit(basicBarcode);
        return !barcodeToValidate.equals(calculatedSSCC);
    }

    // Picks the default package type for a reconstruction type. For pallets it takes the first
    // entry flagged as pallet default, for parcels the first flagged as parcel default, and
    // otherwise falls back to the first package type stored. Other reconstruction types, or an
    // empty table, return null.
    public static PackageTypeModel GetDefaultPackageTypePerReconType(int reconTypeEnum) {
        ArrayList<PackageTypeModel> listToReturn = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<PackageTypeModelEntity> packageTypesEntity = realm.where(PackageTypeModelEntity.class).findAll();
            if (packageTypesEntity == null || packageTypesEntity.size() == 0) {
                return null;
            }
            // Each entity is wrapped in a model while the Realm is still open, because the list is
            // used after the try block closes it.
            for(PackageTypeModelEntity prEntity : packageTypesEntity) {
                PackageTypeModel item = new PackageTypeModel(prEntity);
                listToReturn.add(item);
            }
        }

        if (reconTypeEnum == Enums.TypeReconstructionEnum.ReconPallets.id()) {
            for (PackageTypeModel p : listToReturn) {
                if (p.isPalletDefault())
                    return p;
            }
            return listToReturn.get(0);
        }
        if (reconTypeEnum == Enums.TypeReconstructionEnum.ReconParcels.id()) {
            for (PackageTypeModel p : listToReturn) {
                if (p.isParcelDefault())
                    return p;
            }
            return listToReturn.get(0);
        }
        return null;
    }

    // Builds "processed of total of units" for the scanned container's task group. Processed
    // counts containers with status at or above containerStatus, and units is the smallest
    // PrePlanningTotalLogisticUnits in the group. For example, statuses 3, 5 and 6 with
    // containerStatus 5 and units 4, 2 and 4 give "2 of 3 of 2".
    public static String GetScannedReconstructionMessage(ShipmentItemContainerModel sscModel, int containerStatus) {
        ArrayList<ShipmentItemContainerModel> shipments = new ArrayList<>();
        int leastTotalUnits = 0;
        int alreadyProcessed = 0;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("TaskGroup", sscModel.getTaskGroup()).findAll();
            if (itemRealmResults != null && itemRealmResults.size() > 0) {
                // −1 marks that no unit count has been taken yet, so the first container sets the
                // minimum. An empty task group skips this and reports "0 of 0 of 0".
                leastTotalUnits = -1;
                for (ShipmentItemContainerModelEntity shipmentItemEntity : itemRealmResults) {
                    ShipmentItemContainerModel shipmentItem = new ShipmentItemContainerModel(shipmentItemEntity);

                    if (shipmentItem.getContainerStatusId() >= containerStatus)
                        alreadyProcessed++;
                    if (leastTotalUnits == -1)
                        leastTotalUnits = shipmentItem.getPrePlanningTotalLogisticUnits();
                    else if (shipmentItem.getPrePlanningTotalLogisticUnits() < leastTotalUnits)
                        leastTotalUnits = shipmentItem.getPrePlanningTotalLogisticUnits();
                    shipments.add(shipmentItem);
                }
            }
        }
        return String.valueOf(alreadyProcessed) + " of " + String.valueOf(shipments.size()) + " of " + leastTotalUnits;
    }

    // Counts containers in the same task group and hold state that share sscModel's own status,
    // against all containers in that task group and hold state. The result is joined with the
    // localized "of".
    public static String GetReconScanedXofYInAProcessArea(BaseActivity activity, ShipmentItemContainerModel sscModel, int containerStatus)
    {
        int containersofStatusPreSorting = 0;
        int totalContainers = 0;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> containersPreSorting = realm.where(ShipmentItemContainerModelEntity.class).equalTo("TaskGroup", sscModel.getTaskGroup()).equalTo("Hold", sscModel.getHold()).equalTo("ContainerStatusId", sscModel.getContainerStatusId()).findAll();
            if (containersPreSorting != null && containersPreSorting.size() > 0) {
                containersofStatusPreSorting = containersPreSorting.size();
            }
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> allContainers = realm.where(ShipmentItemContainerModelEntity.class).equalTo("TaskGroup", sscModel.getTaskGroup()).equalTo("Hold", sscModel.getHold()).findAll();
            if (allContainers != null && allContainers.size() > 0) {
                totalContainers = allContainers.size();
            }
        }
        return String.valueOf(containersofStatusPreSorting)+ " " + activity.getString(R.string.of) + " " + String.valueOf(totalContainers);
    }

    // Accepts an 18-character SSCC, or a 20-character scan that starts with "00" (the GS1
    // application identifier for SSCC). It returns the last 18 characters when their check digit
    // is valid.
    public static String validateHandlingUnitBarcode(BaseActivity activity, String barcodeScanned, boolean showMessage) {
        if  ((barcodeScanned.length() == 20 && barcodeScanned.substring(0, 2).equals("00")) || barcodeScanned.length() == 18) {
            // global trade item number
            if (!IsGS1CheckDigitIncorrect(barcodeScanned.substring(barcodeScanned.length() - 18, barcodeScanned.length()))) {
                barcodeScanned = barcodeScanned.substring(barcodeScanned.length() - 18, barcodeScanned.length());
                return barcodeScanned;
            }
        }

        // An invalid barcode comes back as "" when showMessage is true, and unchanged otherwise.
        // No message is shown here.
        if (showMessage) {
            barcodeScanned = "";
        }
        return barcodeScanned;
    }

    // Rejects empty input and the all-zero SSCC in every case. The GS1 check-digit test runs only
    // when the ScanOnlySSCCType setting is on. Every rejection shows the same "not GS1 SSCC"
    // dialog and returns false.
    public static boolean ValidateSSCC(BaseActivity activity, String sscc) {
        SharedPreferences configPref = activity.getHubConfigurationsSharedPreferences(activity.getApplicationContext());
        boolean obligatoryValidGS1Barcode = configPref.getBoolean("ScanOnlySSCCType", false);
        if (sscc.equals("")) {
            activity.showErrorDialogNotGs1Code(activity.getString(R.string.not_gs1_sscc_barcode));
            return false;
        }

        if (obligatoryValidGS1Barcode) {
            if (!TextUtils.isDigitsOnly(sscc) || sscc.length() != 18 || IsGS1CheckDigitIncorrect(sscc)) {
                // Only the check-digit result decides the rejection. A length other than 18 still
                // fails, because IsGS1CheckDigitIncorrect reports any such length as incorrect.
                if (IsGS1CheckDigitIncorrect(sscc)) {
                    activity.showErrorDialogNotGs1Code(activity.getString(R.string.not_gs1_sscc_barcode));
                    return false;
                }
            }
        }
        // This check runs even with the GS1 setting off. Seventeen zeros give a weighted sum of 0
        // and check digit 0, so this value would otherwise pass the GS1 test.
        if (sscc.equals("000000000000000000")) {
            activity.showErrorDialogNotGs1Code(activity.getString(R.string.not_gs1_sscc_barcode));
            return false;
        }
        return true;
    }

    // Decides whether a pallet counts as full. With an original parent, non-"BX" types are full
    // unless the FullPalletsWithNoChildHasCarton flag is set. Otherwise the pallet is full only
    // when its children are still on their original pallet and all share one task group. Without
    // an original parent, it is full when any non-Missing child exists under parentSSCC.
    public static boolean isFullPallet(SharedPreferences mPrefsAuthData, ShipmentItemContainerModel origParent, String parentSSCC) {
        boolean isFull = false;
        if (origParent != null) {
            boolean fullPalletsWithNoChildHasCarton = mPrefsAuthData.getBoolean("FullPalletsWithNoChildHasCarton", false);
            if(origParent.getSSCCType().equals("BX") || fullPalletsWithNoChildHasCarton){
                // A "BX" (or flagged) container with an empty parent is never full, because isFull
                // stays false.
                if (!TextUtils.isEmpty(origParent.getParentSSCC())) {
                    ArrayList<ShipmentItemContainerModel> checkForFullPallet = new ArrayList<>();
                    Set<String> checkForFullPalletHUID = new HashSet<>();
                    try (Realm realm = Realm.getDefaultInstance()) {
                        RealmResults<ShipmentItemContainerModelEntity> itemRealmResults;
                        // An 18-character parent such as "123456789012345678" also matches
                        // children stored as "23456789012345678", its characters 1 to 17.
                        if (origParent.getParentSSCC().length() > 17) {
                            itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", origParent.getParentSSCC(), Case.INSENSITIVE).or().equalTo("ParentSSCC", origParent.getParentSSCC().substring(1, 18), Case.INSENSITIVE).findAll();
                        } else {
                            itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", origParent.getParentSSCC(), Case.INSENSITIVE).findAll();
                        }
                        if (itemRealmResults != null && itemRealmResults.size() > 0) {
                            for (ShipmentItemContainerModelEntity shipmentItemEntity : itemRealmResults) {
                                ShipmentItemContainerModel shipmentItem = new ShipmentItemContainerModel(shipmentItemEntity);
                                checkForFullPallet.add(shipmentItem);
                                checkForFullPalletHUID.add(shipmentItem.getTaskGroup());
                            }
                        }
                    }
                    // Only the first child found is checked for still being on its original
                    // pallet. A single child, or many children in one task group, makes the pallet
                    // full.
                    if (!checkForFullPallet.isEmpty() && checkForFullPallet.get(0).getParentSSCC().equals(checkForFullPallet.get(0).getOriginalParentContainerSSCC())) {
                        if (checkForFullPallet.size() == 1) {
                            isFull = true;
                        } else {
                            if (checkForFullPalletHUID.size() == 1) {
                                isFull = true;
                            }
                        }
                    } else {
                        isFull = false;
                    }
                }
            } else {
                isFull = true;
            }
        } else {
            // Missing containers are left out, so a pallet whose only children are Missing is not
            // full.
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<ShipmentItemContainerModelEntity> itemRealmResults;
                if (parentSSCC.length() > 17) {
                    itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).beginGroup().equalTo("ParentSSCC", parentSSCC, Case.INSENSITIVE).or().equalTo("ParentSSCC", parentSSCC.substring(1, 18), Case.INSENSITIVE).endGroup().and().notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findAll();
                } else {
                    itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", parentSSCC, Case.INSENSITIVE).and().notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findAll();
                }
                if (itemRealmResults != null && itemRealmResults.size() > 0) {
                    isFull = true;
                }
            }
        }
        return isFull;
    }

    // Takes the first non-Missing child of the parent (also trying the 17-character form) and
    // reports true when that child's ParentSSCC exactly equals its OriginalParentContainerSSCC.
    // The lookup ignores case but this comparison does not.
    public static boolean isOriginalPallet(String parentSSCC) {
        boolean isOriginalPallet = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            ShipmentItemContainerModelEntity itemRealmResult;
            if (parentSSCC.length() > 17) {
                itemRealmResult = realm.where(ShipmentItemContainerModelEntity.class).beginGroup().equalTo("ParentSSCC", parentSSCC, Case.INSENSITIVE).or().equalTo("ParentSSCC", parentSSCC.substring(1, 18), Case.INSENSITIVE).endGroup().notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findFirst();
            } else {
                itemRealmResult = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", parentSSCC, Case.INSENSITIVE).notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findFirst();
            }
            if (itemRealmResult != null) {
                if (itemRealmResult.getParentSSCC().equals(itemRealmResult.getOriginalParentContainerSSCC()))
                    isOriginalPallet = true;
            }
        }
        return isOriginalPallet;
    }

    // A pallet is mixed when any loaded item has a TaskGroup different from the first item's. An
    // empty or null result counts as not mixed.
    public static boolean isMixedPallet(String parentSSCC) {
        boolean isMixedPallet = false;
        // if it has multiple task groups -> mixed
        ContainerRealm containerRealm = new ContainerRealm();
        ArrayList<ShipmentItemContainerModel> itemsOnPalletGroup = containerRealm.LoadAllByParentSSCC(parentSSCC);
        if (itemsOnPalletGroup != null && itemsOnPalletGroup.size() > 0) {
            String taskGroup = itemsOnPalletGroup.get(0).getTaskGroup();
            for (ShipmentItemContainerModel scanned : itemsOnPalletGroup) {
                if (!taskGroup.equals(scanned.getTaskGroup())) {
                    isMixedPallet = true;
                    break;
                }
            }
        }
        return isMixedPallet;
    }

    // For each given item that is still on its original pallet, clears that whole pallet locally
    // and on the server. Items that are not found, are Missing, have no parent, or were already
    // moved to another pallet are skipped.
    public static void breakPallet(BaseActivity activity, ArrayList<ShipmentItemContainerModel> items) {
        if (items.size() == 0)
            return;
        try {
            ArrayList<ShipmentItemContainerModel> parentCartonsList = new ArrayList<>();
            try (Realm realm = Realm.getDefaultInstance()) {
                for (ShipmentItemContainerModel itemId : items) {
                    ShipmentItemContainerModelEntity itemRealmResult = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", itemId.getShipmentItemContainerId()).notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findFirst();
                    if (itemRealmResult != null) {
                        // Only cartons whose current parent equals their original parent are
                        // collected, so a pallet built on this device is not broken here.
                        if (!itemRealmResult.getParentSSCC().isEmpty()) {
                            if (itemRealmResult.getParentSSCC().equals(itemRealmResult.getOriginalParentContainerSSCC()))
                                parentCartonsList.add(new ShipmentItemContainerModel(itemRealmResult));
                        }
                    }
                }
            }
            // clear all items to parent with "" in android and m3
            for (ShipmentItemContainerModel carton : parentCartonsList)
                removeAllItemsFromPallet(activity, carton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Clears ParentSSCC on every local container that shares parentCarton's parent, matched
    // case-insensitively, then sends removeParentFromAllCartons for parentCarton. The server call
    // is made even when no local container matched.
    public static void removeAllItemsFromPallet(BaseActivity activity, ShipmentItemContainerModel parentCarton) {

        //Preferences
        final SharedPreferences finalMPrefsAuthData = activity.getOAuthSharedPreferences(activity.getApplicationContext());

        //RestClient
        RestClient restClient;
        if (!finalMPrefsAuthData.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxyParam = new HashMap<String, String>() {{
                put("Proxy", finalMPrefsAuthData.getString("Proxy", ""));
            }};
            if (!finalMPrefsAuthData.getString("ProxyUser", "").equals(""))
                proxyParam.put("ProxyUser", finalMPrefsAuthData.getString("ProxyUser", ""));
            if (!finalMPrefsAuthData.getString("ProxyPwd", "").equals(""))
                proxyParam.put("ProxyPwd", finalMPrefsAuthData.getString("ProxyPwd", ""));
            restClient = new RestClient(proxyParam, finalMPrefsAuthData.getString("UserID", ""), finalMPrefsAuthData.getString("Password", ""), finalMPrefsAuthData.getString("SubscriptionId", ""), null, finalMPrefsAuthData.getString("ApiUrl", ""), finalMPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
        } else {
            restClient = new RestClient(null, finalMPrefsAuthData.getString("UserID", ""), finalMPrefsAuthData.getString("Password", ""), finalMPrefsAuthData.getString("SubscriptionId", ""), null, finalMPrefsAuthData.getString("ApiUrl", ""), finalMPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            final RealmResults<ShipmentItemContainerModelEntity> toRemoveParents = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", parentCarton.getParentSSCC(), Case.INSENSITIVE).findAll();
            if (toRemoveParents != null && toRemoveParents.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (ShipmentItemContainerModelEntity prEntity : toRemoveParents) {
                            prEntity.setParentSSCC("");
                            prEntity.setUsr(finalMPrefsAuthData.getString("UserID", ""));
                            realm.copyToRealmOrUpdate(prEntity);
                        }
                    }
                });
            }
            parentCarton.setUsr(finalMPrefsAuthData.getString("UserID", ""));
            restClient.getInterfaceConnector().removeParentFromAllCartons(parentCarton, restClient, activity.getApplicationContext(), new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int statusCode, Object responseObject) {
                }
            });
        }
    }

    // Returns true when any container on the pallet, also matching its 17-character form, has
    // exactly the given task group.
    public static boolean ProductExistsOnPallet(String newTaskGroup, String palletSSCC) {
        ArrayList<ShipmentItemContainerModel> checkForFullPallet = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> itemRealmResults;
            if (palletSSCC.length() > 17) {
                itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", palletSSCC, Case.INSENSITIVE).or().equalTo("ParentSSCC", palletSSCC.substring(1, 18), Case.INSENSITIVE).findAll();
            } else {
                itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", palletSSCC, Case.INSENSITIVE).findAll();
            }
            if (itemRealmResults != null && itemRealmResults.size() > 0) {
                for (ShipmentItemContainerModelEntity shipmentItemEntity : itemRealmResults) {
                    ShipmentItemContainerModel shipmentItem = new ShipmentItemContainerModel(shipmentItemEntity);
                    checkForFullPallet.add(shipmentItem);
                }
            }
        }
        for (ShipmentItemContainerModel item : checkForFullPallet) {
            if (item.getTaskGroup().equals(newTaskGroup))
                return true;
        }
        return false;
    }

    // Moves the given cartons onto one pallet. An empty parentSSCC creates a new pallet; otherwise
    // the cartons join the pallet given. It returns the pallet SSCC, or "" when items is empty, no
    // identifier could be reserved, or any step throws.
    public static String createPalletWithMultipleCartons(final Context context, final BaseActivity activity, final RestClient restClient, ArrayList<ShipmentItemContainerModel> items, String parentSSCC) {
        SharedPreferences mPrefsAuthData = activity.getOAuthSharedPreferences(context);
        if (items.size() == 0)
            return "";
        try {

            // The package type and the carton that stands for the pallet both come from the first
            // item, so every later pallet-level value is taken from it.
            PackageTypeModel palletPackageType = GetDefaultPackageTypePerReconType(items.get(0).getReconType());
            ShipmentItemContainerModel parentCarton = items.get(0);

            // A new pallet identifier is reserved before any pallet is emptied
            String newParentSSCC = TextUtils.isEmpty(parentSSCC) ? ScanService.NewPalletIdentifier(context, activity, restClient) : parentSSCC;
            if (newParentSSCC == null)
                return "";

            // clear all items to parent with "" in android and m3
            ScanService.breakPallet(activity, items);

            // Container ids are joined with commas. Ids 12, 15 and 20 become "12,15,20", and
            // updateItemsParentContainer later splits the string the same way.
            StringBuilder ids = new StringBuilder();

            for (ShipmentItemContainerModel itemId : items) {
                if (ids.toString().equals("")) {
                    ids = new StringBuilder(String.valueOf(itemId.getShipmentItemContainerId()));
                } else {
                    ids.append(",");
                    ids.append(itemId.getShipmentItemContainerId());
                }
            }

            // if new pallet
            if (TextUtils.isEmpty(parentSSCC))
                parentCarton.setParentSSCC(newParentSSCC);
            else
                parentCarton.setParentSSCC(parentSSCC);

            parentCarton.setDt(BaseActivity.getUTCdatetimeAsDate());

            parentCarton.setM3Hub(mPrefsAuthData.getInt("M3Hub", 0));
            parentCarton.setUsr(mPrefsAuthData.getString("UserID", ""));

            int parentCurrentStatus = parentCarton.getContainerStatusId();
            // The first carton is marked Reconstructed, the same status later applied to every
            // carton through the multiple-carton model.
            parentCarton.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());

            // Pallet dimensions and tare come from the default package type only for a new pallet.
            // An existing pallet keeps whatever parent values the first carton already holds.
            if (parentSSCC.equals("")) {
                if (palletPackageType != null) {
                    parentCarton.setParentPackageTypeCodeId(palletPackageType.getPackageType());
                    parentCarton.setParentCustomPackageType(palletPackageType.getCustomType());
                    parentCarton.setParentDepth(palletPackageType.getLenght());
                    parentCarton.setParentHeight(palletPackageType.getHeight());
                    parentCarton.setParentTaraVolume(palletPackageType.getVolume());
                    parentCarton.setParentTaraWeight(palletPackageType.getWeight());
                    parentCarton.setParentWidth(palletPackageType.getWidth());
                }
                // For a new pallet, the returned SSCC replaces the empty parentSSCC. If creation
                // fails it comes back as "", and the cartons below are then given an empty parent.
                parentSSCC = ScanService.createNewShipmentItemContainer(context, activity, restClient, parentCarton);
            }

            AddMultipleCartonsToPalletModel addMultipleCartonsModel = new AddMultipleCartonsToPalletModel();
            addMultipleCartonsModel.setMultipleCartonIds(ids.toString());
            addMultipleCartonsModel.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());
            addMultipleCartonsModel.setHubId(parentCarton.getM3Hub());
            addMultipleCartonsModel.setLane(parentCarton.getStandartLane());
            addMultipleCartonsModel.setLocation(parentCarton.getAssignedLocationManual());
            addMultipleCartonsModel.setParentCustomPackageType(parentCarton.getParentCustomPackageType());
            addMultipleCartonsModel.setParentDepth(parentCarton.getParentDepth());
            addMultipleCartonsModel.setParentHeight(parentCarton.getParentHeight());
            addMultipleCartonsModel.setParentPackageTypeCodeId(parentCarton.getParentPackageTypeCodeId());
            addMultipleCartonsModel.setParentSSCC(parentSSCC);
            addMultipleCartonsModel.setParentTaraVolume(parentCarton.getParentTaraVolume());
            addMultipleCartonsModel.setParentTaraWeight(parentCarton.getParentTaraWeight());
            addMultipleCartonsModel.setParentWidth(parentCarton.getParentWidth());
            addMultipleCartonsModel.setScanDate(BaseActivity.getUTCdatetimeAsDate());
            addMultipleCartonsModel.setUserName(mPrefsAuthData.getString("UserID", ""));

            // update the cartons locally
            updateItemsParentContainer(mPrefsAuthData, addMultipleCartonsModel.getMultipleCartonIds(), addMultipleCartonsModel.getParentSSCC(), addMultipleCartonsModel.getContainerStatusId(), addMultipleCartonsModel.getLocation());

            // send it to m3
            restClient.getInterfaceConnector().addMultipleCartonsToPallet(addMultipleCartonsModel, restClient, context, new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int statusCode, Object responseObject) {
                }
            });

            activity.showToast(parentCarton.getSSCC() + " " + context.getString(R.string.was_transfered_to_new) + " " + parentSSCC);
            return parentSSCC;

        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    // Sends a create request for the carton's parent container, advances the print range by one
    // more, and returns the carton's ParentSSCC. The server reply is ignored, so the returned SSCC
    // does not confirm that creation succeeded.
    public static String createNewShipmentItemContainer(final Context context, final BaseActivity activity, final RestClient restClient, final ShipmentItemContainerModel carton) {

        String newSSCC = "";
        try{
            carton.setDt(BaseActivity.getUTCdatetimeAsDate());
            restClient.getInterfaceConnector().createNewShipmentItemContainer(carton, restClient, context, new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int statusCode, Object responseObject) {

                }
            });
            updateDevicePrintRange(context, restClient);
            newSSCC = carton.getParentSSCC();
        }catch (Exception ex){
            newSSCC = "";
        }
        return newSSCC;
    }

    // Sets parent, user, status and location on each listed container id. Ids with no local row
    // are skipped. Each carton gets its own transaction, so earlier ones stay written if a later
    // id fails.
    public static void updateItemsParentContainer(final SharedPreferences mPrefsAuthData, String cartonsIds, final String ParentContainerSSCC, final int processArea, final String location) {
        try (Realm realm = Realm.getDefaultInstance()) {
            String[] cartonsIdsSplit = cartonsIds.split(",");
            for (String cartonId : cartonsIdsSplit) {
                // Every piece must parse as an integer. A non-numeric id, or an empty string,
                // throws NumberFormatException out of this method.
                final ShipmentItemContainerModelEntity itemRealmResult = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", Integer.valueOf(cartonId)).findFirst();
                if (itemRealmResult != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            itemRealmResult.setParentSSCC(ParentContainerSSCC);
                            itemRealmResult.setUsr(mPrefsAuthData.getString("UserID", ""));
                            itemRealmResult.setContainerStatusId(processArea);
                            itemRealmResult.setLocation(location);
                            realm.copyToRealmOrUpdate(itemRealmResult);
                        }
                    });
                }
            }
        }

    }

    // Every container whose ParentSSCC matches is updated.
    public static void actionChangeStatusFromAllItemsFromParentContainer(String parentContainerSSCC, final int processArea, final String username, final Date updatedOn) {
        // Matching ignores case. All rows change in one transaction, and each gets the given user
        // and timestamp rather than the current time.
        try (Realm realm = Realm.getDefaultInstance()) {
            final RealmResults<ShipmentItemContainerModelEntity> itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", parentContainerSSCC, Case.INSENSITIVE).findAll();
            if (itemRealmResults != null && itemRealmResults.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (ShipmentItemContainerModelEntity itemRealmResult : itemRealmResults) {
                            itemRealmResult.setContainerStatusId(processArea);
                            itemRealmResult.setUsr(username);
                            itemRealmResult.setDt(updatedOn);
                            realm.copyToRealmOrUpdate(itemRealmResult);
                        }
                    }
                });
            }
        }

    }

    // Decides whether the pallet was created through the server rather than being an original
    // pallet. With an original parent, a non-"BX" container with an empty parent is not created,
    // and otherwise it is created when its parent is empty or differs from its original parent.
    public static boolean isPalletCreatedInM3(ShipmentItemContainerModel origParent, String parentSSCC) {
        boolean isPalletCreated = false;
        if (origParent != null) {
            if (TextUtils.isEmpty(origParent.getParentSSCC()) && !origParent.getSSCCType().equals("BX")) // fullpallets, parent can be empty
                return isPalletCreated;

            // empty parent, or parent ref different from original, means it was created
            isPalletCreated = (TextUtils.isEmpty(origParent.getParentSSCC()) || !origParent.getParentSSCC().equals(origParent.getOriginalParentContainerSSCC()));
        } else {
            boolean isOriginalPallet = false;
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<ShipmentItemContainerModelEntity> itemRealmResults;
                if (parentSSCC.length() > 17) {
                    itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", parentSSCC, Case.INSENSITIVE).or().equalTo("ParentSSCC", parentSSCC.substring(1, 18), Case.INSENSITIVE).and().notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findAll();
                } else {
                    itemRealmResults = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", parentSSCC, Case.INSENSITIVE).and().notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findAll();
                }
                // More than one non-Missing child marks the pallet as an original one in this
                // branch.
                if (itemRealmResults != null && itemRealmResults.size() > 1) { // does it have more than 1 item associated, if yes, there are LooseCartons
                    isOriginalPallet = true;
                }
            }
            // When the pallet is not original, the prefix checks are skipped by short-circuit and
            // it counts as created. When it is original, it counts as created only if parentSSCC
            // starts with neither the eight-character current prefix nor the nine-character old
            // prefix, and parentSSCC must then be at least eight or nine characters long.
            if (!isOriginalPallet || !((parentSSCC.substring(0, 8)).equals(HubApplication.BarcodePrefix) || (parentSSCC.substring(0, 9)).equals(HubApplication.oldPrefix)))
                isPalletCreated = true;
        }
        return isPalletCreated;
    }

    // Deletes the first stored refresh record whose Uri contains "ShipmentItemContainer", if there
    // is one.
    public static void removeRefresherShipmentItemContainer() {

        try (Realm realm = Realm.getDefaultInstance()) {

            final RefreshStatusModelEntity refreshStatusModel = realm.where(RefreshStatusModelEntity.class).contains("Uri", "ShipmentItemContainer").findFirst();
            if (refreshStatusModel != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        refreshStatusModel.deleteFromRealm();
                    }
                });
            }

        }
    }

    // Deletes the first stored refresh record whose Uri contains "FinishedTasks", if there is one.
    public static void removeRefresherCleanFinishedTasks(){
        try (Realm realm = Realm.getDefaultInstance()) {

            final RefreshStatusModelEntity refreshStatusModel = realm.where(RefreshStatusModelEntity.class).contains("Uri", "FinishedTasks").findFirst();
            if (refreshStatusModel != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        refreshStatusModel.deleteFromRealm();
                    }
                });
            }

        }
    }

    // Downloads a wave's containers and merges them into Realm. The device id comes from the
    // stored UniqueId, or from ANDROID_ID when none is stored. For device "abc" and wave 7 the
    // path is "ShipmentItemContainer/GetJSON?abc?7".
    public static void addRefresherShipmentItemContainer(final BaseActivity activity, final RestClient restClient, final SharedPreferences mPrefs, final int waveId) {

        String deviceId = "";
        if (!Objects.equals(mPrefs.getString("UniqueId", ""), "")) {
            deviceId = mPrefs.getString("UniqueId", "");
        } else {
            deviceId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        final String finalDeviceId = deviceId;
        // Fetch ShipmentItemContainer as JSON
        restClient.getInterfaceConnector().getWaveContainers(finalDeviceId, mPrefs, "ShipmentItemContainer/GetJSON?" + finalDeviceId + "?" + waveId, String.valueOf(waveId), restClient, activity.getApplicationContext(), new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int statusCode, final Object responseObject) {
                // Anything other than 200 is ignored entirely: nothing is merged and no refresh
                // record is saved.
                if (statusCode == 200) {
                    if (responseObject != null) {
                        final Collection<ShipmentItemContainerModel> objects = (Collection<ShipmentItemContainerModel>) responseObject;
                        try (Realm realm = Realm.getDefaultInstance()) {
                            // All deletions and upserts for the response run in one transaction,
                            // so a failure partway through leaves none of them written.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    int notificationsCount = 0;
                                    for (ShipmentItemContainerModel object : objects) {
                                        // Only the first local row with that container id is
                                        // deleted. Ids not stored locally are skipped.
                                        if (object.getContainerStatusId() == Enums.ContainerStatusEnum.ToDelete.id() || object.getStatus() == 2) { // DELETED
                                            final RealmResults<ShipmentItemContainerModelEntity> shipmentItemContainer = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", object.getShipmentItemContainerId()).findAll();
                                            if (shipmentItemContainer != null && shipmentItemContainer.size() > 0) {
                                                ShipmentItemContainerModelEntity shipmentItemContainerEntity = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", object.getShipmentItemContainerId()).findFirst();
                                                if (shipmentItemContainerEntity != null) {
                                                    shipmentItemContainerEntity.deleteFromRealm();
                                                }
                                            }
                                        } else {
                                            // A reopened container is stored with a working status
                                            // instead of the reopen marker: PreSorted for loose
                                            // cartons and Reconstructed for every other
                                            // reconstruction type.
                                            if (object.getContainerStatusId() == Enums.ContainerStatusEnum.ReOpenFinishedContainer.id()) {
                                                if (object.getReconType() == Enums.TypeReconstructionEnum.LooseCartons.id())
                                                    object.setContainerStatusId(Enums.ContainerStatusEnum.PreSorted.id());
                                                else
                                                    object.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());
                                            }
                                            realm.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(object));
                                            // Only upserted containers are counted. Deleted ones
                                            // do not count toward the notification threshold.
                                            notificationsCount++;
                                        }
                                    }

                                    // user alert received
                                    SharedPreferences mHubConfigPref = activity.getApplicationContext().getSharedPreferences("Configurations", Context.MODE_MULTI_PROCESS);
                                    if (mHubConfigPref.getBoolean("notifications", true)) {
                                        // A notification is posted only when the "notifications"
                                        // setting is on (it defaults to on) and at least 500
                                        // containers were upserted. It reuses notification id 1,
                                        // so a new one replaces the previous one.
                                        if (notificationsCount >= 500) {
                                            // From API 26 on, a notification must belong to a
                                            // channel, so the channel is created before notifying.
                                            // Creating an existing channel again is allowed.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                Notification.Builder builderOreo;
                                                builderOreo = new Notification.Builder(activity.getApplicationContext(), "notify_001");
                                                builderOreo.setAutoCancel(true)
                                                        .setDefaults(Notification.DEFAULT_ALL)
                                                        .setWhen(System.currentTimeMillis())
                                                        .setSmallIcon(R.drawable.manifestupdate_pickup) // set icon for notification
                                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                                                builderOreo.setContentTitle(activity.getApplicationContext().getString(R.string.notification_title_containers))
                                                        .setContentText(activity.getApplicationContext().getString(R.string.you_have) + " " + notificationsCount + " " + activity.getApplicationContext().getString(R.string.notification_content_containers));
                                                NotificationManager notificationManagerOreo = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                NotificationChannel notificationChannelOreo = new NotificationChannel("notify_001", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                                                notificationManagerOreo.createNotificationChannel(notificationChannelOreo);
                                                builderOreo.setChannelId("notify_001");
                                                notificationManagerOreo.notify(1, builderOreo.build());
                                            } else {
                                                Notification.Builder builder = new Notification.Builder(activity.getApplicationContext()); // starts the notification builder
                                                builder
                                                        .setAutoCancel(true) // tapping the notification dismisses it
                                                        .setDefaults(Notification.DEFAULT_ALL)
                                                        .setWhen(System.currentTimeMillis())
                                                        .setSmallIcon(R.drawable.manifestupdate_pickup) // set icon for notification
                                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                                                builder.setContentTitle(activity.getApplicationContext().getString(R.string.notification_title_containers))
                                                        .setContentText(activity.getApplicationContext().getString(R.string.you_have) + " " + notificationsCount + " " + activity.getApplicationContext().getString(R.string.notification_content_containers)); // the body text
                                                NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                notificationManager.notify(1, builder.build()); // notify show the notification, first param is the ID of the notification
                                            }
                                        }
                                    }
                                }
                            });

                        }
                    }
                    // The refresh record is saved for every 200 reply, even one with a null body.
                    BaseActivity.saveInRefreshtEntity(mPrefs, "ShipmentItemContainerModel", responseObject, "ShipmentItemContainer/GetJSON", finalDeviceId + "?" + waveId);
                }
            }
        });

    }

    // Fetches the wave's finished tasks and saves the reply as a refresh record only when the
    // status is 200 and the body is non-null. Nothing is written to the container table here.
    public static void addRefresherCleanFinishedTasks(final BaseActivity activity, final RestClient restClient, final SharedPreferences mPrefs, final int waveId) {

        restClient.getInterfaceConnector().getFinishedTasks(String.valueOf(waveId), restClient, activity.getApplicationContext(), new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int statusCode, final Object responseObject) {
                if(statusCode == 200 && responseObject != null) {
                    BaseActivity.saveInRefreshtEntity(mPrefs, "String", responseObject, "ShipmentItemContainer/GetFinishedTasks", String.valueOf(waveId));
                }
            }
        });
    }

    // Deletes every stored ShipmentItemContainerModelEntity in one transaction. No other entity
    // type is touched.
    public static void cleanItemsAndHandlingInstructions() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(ShipmentItemContainerModelEntity.class).findAll().deleteAllFromRealm();
                }
            });
        }
    }

    // Checks that the scanned container belongs to the active wave. With no active wave, or a
    // different wave, it warns the user and returns true only for a container that is Finished
    // with status 2; otherwise it returns true.
    public static boolean verifyItemFromApiAndWorkingWave(BaseActivity activity, ShipmentItemContainerModel shipment) {
        if (HubApplication.ActiveWave == 0) {
            activity.showToast(activity.getString(R.string.no_active_wave_select_wave));
            return (shipment.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && shipment.getStatus() == 2) ? true : false;
        } else {
            if (shipment.getWaveId() != HubApplication.ActiveWave) {
                HubApplication.beepManager.playBeepSoundAndVibrate();
                // The dialog does not block. The result below is returned as soon as it is shown,
                // without waiting for the OK tap.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(activity.getString(R.string.title_alert));

                alertDialogBuilder
                        .setMessage(activity.getString(R.string.lu_belongs_to_wave) + " " + shipment.getWaveId() + " ." + activity.getString(R.string.your_active_wave) + " " + HubApplication.ActiveWave);

                alertDialogBuilder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                GenericHelpers.personalizeDialogs(activity, alertDialog);
                alertDialog.show();
                return (shipment.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && shipment.getStatus() == 2) ? true : false;
            }
        }
        return true;
    }
}
