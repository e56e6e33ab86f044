/*
 * Builds print jobs for shipment containers and routes each job to a print queue service, a raw
 * socket printer or an HTTP printer. Print and LooseCartonsPrintOnlyDocuments load child
 * containers from Realm, and _prepareLabelData fills in the SSCC, the weight and the id lists.
 * Those two methods then build parallel key and value lists of label fields, pass them to
 * _labelObject, and finish with SendRequest. SendRequest adds the user's chosen printers through
 * AddMyPrinters and picks the transport from the hub configuration preferences and the first
 * stored device manager record. The class keeps no state, so every call reads SharedPreferences
 * and Realm again. PrintingPackingListWarning stands apart and only shows a toast based on the
 * statuses of a task's containers.
 */
package dorlarix.hub.mobile.android.Helpers.Services;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.DeviceManagerModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.PrintRequestModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.TaskLusStatusModel;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;

/**
 * All members are static and there are no fields, so calls share nothing but the preferences and
 * the Realm database they read.
 */
public class PrintService {

    /**
     * Returns false in one case only: direct printing is on and the stored device manager has
     * neither a printer IP nor a post printer IP. Every other path returns true, including the
     * paths that print nothing and those where an exception is caught. forcePrint is copied onto
     * the request as ForcePrintDocuments just before sending.
     */
    public static boolean Print(BaseActivity activity, ShipmentItemContainerModel container, boolean forcePrint ) {
        SharedPreferences mPrefsHubConfigurationData = activity.getHubConfigurationsSharedPreferences(activity.getApplicationContext());

        // Loose cartons follow their own print settings
        if(container.getReconType() == Enums.TypeReconstructionEnum.valueOf("LooseCartons").id()){
            // With PrintLooseCarton off, no label job is built here. Delivery notes may still be
            // sent through LooseCartonsPrintOnlyDocuments when PrintDeliveryNotesForLooseCartons
            // is on, and true is returned either way.
            if (!mPrefsHubConfigurationData.getBoolean("PrintLooseCarton", false)) {
                if(mPrefsHubConfigurationData.getBoolean("PrintDeliveryNotesForLooseCartons", false)){
                    LooseCartonsPrintOnlyDocuments(activity, container);
                }
                return true;
            }else{
                // With PrintLooseCarton on, a carton with a nonzero carrier id stops here unless
                // the activity reports that carrier as allowed for loose cartons. Carrier id 0
                // skips this check and falls through to the pallet test below.
                if(container.getCarrierId() != 0){
                    String carrierId = String.valueOf(container.getCarrierId());

                    if(!activity.CarrierExistsForLooseCartons(carrierId)){
                        return true;
                    }
                }

            }
        }

        // Printing goes on only if ScanService says the pallet was created in M3 or
        // PrintFullPallets is set. Otherwise nothing is sent and the method returns true.
        if (ScanService.isPalletCreatedInM3(container, container.getSSCC()) || mPrefsHubConfigurationData.getBoolean("PrintFullPallets", false)) {
            try {



                PrintRequestModel printRequest = new PrintRequestModel();
                ArrayList<String> palletShipmentIds = new ArrayList<>();
                ArrayList<String> childListLUS = new ArrayList<>();
                ArrayList<ShipmentItemContainerModel> childs = new ArrayList<>();


                // Without a parent SSCC the container is its own only child. Clearing its parent
                // custom package type here changes the caller's object, and it makes the later
                // parent weight lookup search for an empty custom type, which adds 0.0 unless some
                // package type has an empty custom type.
                if (TextUtils.isEmpty(container.getParentSSCC())) {
                    childs = new ArrayList<>();
                    childs.add(container);
                    container.setParentCustomPackageType("");
                } else {

                    try (Realm realm = Realm.getDefaultInstance()) {
                        RealmResults<ShipmentItemContainerModelEntity> childContainers;
                        // For a parent SSCC longer than 17 characters, children are also matched
                        // on substring(1, 18), the 17 characters after the first one. For example,
                        // a 19-character parent is matched both whole and with its first and last
                        // characters dropped. Both matches ignore case.
                        if (container.getParentSSCC().length() > 17) {
                            childContainers = realm.where(ShipmentItemContainerModelEntity.class)
                                    .equalTo("ParentSSCC", container.getParentSSCC(), Case.INSENSITIVE)
                                    .or().equalTo("ParentSSCC", container.getParentSSCC().substring(1, 18), Case.INSENSITIVE)
                                    .findAll();
                        } else {
                            childContainers = realm.where(ShipmentItemContainerModelEntity.class)
                                    .equalTo("ParentSSCC", container.getParentSSCC(), Case.INSENSITIVE).findAll();
                        }

                        // Entities are copied into plain models while the Realm instance is still
                        // open, because Realm objects cannot be read once try-with-resources
                        // closes it.
                        if (childContainers != null && childContainers.size() > 0) {
                            for (ShipmentItemContainerModelEntity childContainerEntity : childContainers) {
                                childs.add(new ShipmentItemContainerModel(childContainerEntity));
                            }
                        }
                    }

                }



                String dangerousGoodsPrinter = "";

                Boolean directPrinter = mPrefsHubConfigurationData.getBoolean("DirectPrinter", false);
                DeviceManagerModel deviceManager = null;
                // Only the first DeviceManagerModelEntity is used. SendRequest loads the same
                // record again on its own.
                try (Realm realm = Realm.getDefaultInstance()) {
                    DeviceManagerModelEntity deviceManagerEntity = realm.where(DeviceManagerModelEntity.class).findFirst();
                    if (deviceManagerEntity != null) {
                        deviceManager = new DeviceManagerModel(deviceManagerEntity);
                    }
                }
                // The not-configured check applies only when a device manager record exists. With
                // no record, the flow goes on and SendRequest decides what to do.
                if (directPrinter) {
                    if (deviceManager != null) {
                        if (TextUtils.isEmpty(deviceManager.getPrinterIP()) && TextUtils.isEmpty(deviceManager.getPostPrinterIP())) {
                            activity.showToast(activity.getString(R.string.printer_not_configured));
                            return false;
                        }
                    }
                }



                // _prepareLabelData fills palletShipmentIds and childListLUS in place and returns
                // a new request carrying the SSCC and the summed child weight. That new request
                // replaces the empty one created above.
                printRequest = _prepareLabelData(container, palletShipmentIds, childListLUS, childs, dangerousGoodsPrinter);

                // keys and values are parallel lists, and each key added below is followed by
                // exactly one value. Adding a key without its value, or the reverse, would shift
                // every later pair onto the wrong label field.
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();

                // The PalletShipmentIds key is always present. When _prepareLabelData collected no
                // ids, the container's own shipment id is sent instead.
                if (palletShipmentIds.size() > 0) {
                    keys.add("PalletShipmentIds");
                    values.add(TextUtils.join(",",palletShipmentIds));
                }else{
                    keys.add("PalletShipmentIds");
                    values.add(container.getAdShipmentId());
                }


                // ChildListSSCC is added only if ids were collected, which _prepareLabelData does
                // only for containers that have a parent SSCC.
                if (childListLUS.size() > 0) {
                    keys.add("ChildListSSCC");
                    values.add(TextUtils.join(",",childListLUS));
                }

                keys.add("Lane");
                values.add(container.getStandartLane());

                keys.add("hasDangerousGoods");
                boolean hasWDG = false;
                // One child whose customizing code contains "|WDG:1" is enough to set the flag to
                // "True". The test is a plain substring match, and "|WDGLQ:1" does not match it
                // because the character after WDG there is L, not a colon.
                for (ShipmentItemContainerModel childContainer : childs) {
                    if (childContainer.getCustomizingCode().contains("|WDG:1")) {
                        hasWDG = true;
                        break;
                    }
                }


                if (!hasWDG) {
                    values.add("False");
                } else{
                    values.add("True");
                }

                // This is the same scan for "|WDGLQ:1". The three flags are independent, so a code
                // such as "|WDG:1|WDGLQ:1" sets both the first and the second.
                keys.add("HasDangerousGoodsLQ");
                boolean hasWDGLQ = false;
                for (ShipmentItemContainerModel childContainer : childs) {
                    if (childContainer.getCustomizingCode().contains("|WDGLQ:1")) {
                        hasWDGLQ = true;
                        break;
                    }
                }
                if (!hasWDGLQ) {
                    values.add("False");
                } else{
                    values.add("True");
                }

                // This scan looks for "|WDGSUB:1", although the key sent is spelled
                // HasDangerousGoodsSUBS.
                keys.add("HasDangerousGoodsSUBS");
                boolean hasWDGSUBS = false;
                for (ShipmentItemContainerModel childContainer : childs) {
                    if (childContainer.getCustomizingCode().contains("|WDGSUB:1")) {
                        hasWDGSUBS = true;
                        break;
                    }
                }
                if (!hasWDGSUBS) {
                    values.add("False");
                } else {
                    values.add("True");
                }

                // Only the first child's customizing code is sent. If the Realm lookup found no
                // children, get(0) throws, and the outer catch shows "Error on Printing." without
                // sending anything.
                keys.add("HandlingInstructions");
                values.add(childs.get(0).getCustomizingCode());

                // This key is always added. Its value stays empty unless all the conditions below
                // hold.
                keys.add("ReconstructedSSCCQuantity");
                String handlingInstructions = "";
                int countChilds = childs.size();
                if (countChilds > 0) {
                    ShipmentItemContainerModel firstChild = childs.get(0);
                    // Example: the preference is on, the first child is not a loose carton, its
                    // parent is "A", its original parent is "B", and there are 4 children. The
                    // value is then "This reconstruction unit contains 4 repacked Items".
                    // TextUtils.equals treats two nulls as equal, so no message is produced in
                    // that case.
                    if( mPrefsHubConfigurationData.getBoolean("ReconstructedSSCCQuantity", false) &&
                            firstChild.getReconType() != Enums.TypeReconstructionEnum.LooseCartons.id() &&
                            !TextUtils.equals(firstChild.getParentSSCC(), firstChild.getOriginalParentContainerSSCC()))
                        handlingInstructions = "This reconstruction unit contains " + String.valueOf(countChilds) + " repacked Items";

                }

                values.add(handlingInstructions);

                // Adds the weight of the parent package type to the child sum. For example,
                // children of 10.5 and 4.0 give 14.5, and a package type weighing 20.0 raises the
                // total to 34.5.
                printRequest.setWeight(printRequest.getWeight() + AddParentContainerWeightToTotalWeight(container));

                // _labelObject copies keys and values into arrays at this point, so every pair
                // must be added before this call.
                _labelObject(activity, printRequest, container, keys, values);

                int TypeOfReconstruction = container.getReconType();
                // Nulls become "" so that a null parent and a null original parent count as the
                // same lane. A difference makes changedLane true, which keeps labels switched on
                // in SendRequest.
                String ParentSSCC = container.getParentSSCC() == null ? "" : container.getParentSSCC();
                String originalParentSSCC = container.getOriginalParentContainerSSCC() == null ? "" : container.getOriginalParentContainerSSCC();

                // This is set after _labelObject, which does not touch this field.
                printRequest.setForcePrintDocuments(forcePrint);

                SendRequest(activity, mPrefsHubConfigurationData, printRequest, TypeOfReconstruction, !ParentSSCC.equals(originalParentSSCC));

            } catch (Exception ex) {
                // Any exception in the steps above, including a failure inside SendRequest before
                // it hands off work, ends here. The method still returns true.
                activity.showToast("Error on Printing.");
            }
        }

        return true;
    }

    // Prints only the delivery documents of a loose carton
    private static void LooseCartonsPrintOnlyDocuments(BaseActivity activity,ShipmentItemContainerModel container) {
        SharedPreferences mPrefsHubConfigurationData = activity.getHubConfigurationsSharedPreferences(activity.getApplicationContext());
        try {
            ArrayList<String> palletShipmentIds = new ArrayList<>();
            ArrayList<String> childListLUS = new ArrayList<>();
            ArrayList<ShipmentItemContainerModel> childs = new ArrayList<>();

            // Children are loaded by parent SSCC only for a container that is not a loose carton
            // and whose pallet ScanService reports as created in M3. Otherwise the container
            // itself is the only child.
            if (container.getReconType() != Enums.TypeReconstructionEnum.valueOf("LooseCartons").id() &&
                    (ScanService.isPalletCreatedInM3(container, container.getSSCC()))) {
                try (Realm realm = Realm.getDefaultInstance()) {
                    RealmResults<ShipmentItemContainerModelEntity> childContainers;
                    // Same parent lookup as in Print: a parent SSCC longer than 17 characters is
                    // also matched on characters 1 to 17, and case is ignored.
                    if (container.getParentSSCC().length() > 17) {
                        childContainers = realm.where(ShipmentItemContainerModelEntity.class)
                                .equalTo("ParentSSCC", container.getParentSSCC(), Case.INSENSITIVE)
                                .or().equalTo("ParentSSCC", container.getParentSSCC().substring(1, 18), Case.INSENSITIVE)
                                .findAll();
                    } else {
                        childContainers = realm.where(ShipmentItemContainerModelEntity.class)
                                .equalTo("ParentSSCC", container.getParentSSCC(), Case.INSENSITIVE).findAll();
                    }

                    if (childContainers != null && childContainers.size() > 0) {
                        for (ShipmentItemContainerModelEntity childContainerEntity : childContainers) {
                            childs.add(new ShipmentItemContainerModel(childContainerEntity));
                        }
                    }
                }

            } else {
                childs.add(container);
            }


            String dangerousGoodsPrinter = "";

            Boolean directPrinter = mPrefsHubConfigurationData.getBoolean("DirectPrinter", false);
            DeviceManagerModel deviceManager = null;
            try (Realm realm = Realm.getDefaultInstance()) {
                DeviceManagerModelEntity deviceManagerEntity = realm.where(DeviceManagerModelEntity.class).findFirst();
                if (deviceManagerEntity != null) {
                    deviceManager = new DeviceManagerModel(deviceManagerEntity);
                }
            }
            // Unlike in Print, a missing printer configuration just returns, with no value to
            // report.
            if (directPrinter) {
                if (deviceManager != null && TextUtils.isEmpty(deviceManager.getPrinterIP()) && TextUtils.isEmpty(deviceManager.getPostPrinterIP())) {
                    activity.showToast(activity.getString(R.string.printer_not_configured));
                    return;
                }

            }



            // From here the key and value pairs are built in the same order as in Print, so the
            // printing side receives the same field layout.
            PrintRequestModel printRequest = _prepareLabelData(container, palletShipmentIds, childListLUS, childs, dangerousGoodsPrinter);

            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();

            if (palletShipmentIds.size() > 0) {
                keys.add("PalletShipmentIds");
                values.add(TextUtils.join(",",palletShipmentIds));
            }else{
                keys.add("PalletShipmentIds");
                values.add(container.getAdShipmentId());
            }


            if (childListLUS.size() > 0) {
                keys.add("ChildListSSCC");
                values.add(TextUtils.join(",",childListLUS));
            }

            keys.add("Lane");
            values.add(container.getStandartLane());

            keys.add("hasDangerousGoods");
            boolean hasWDG = false;
            for (ShipmentItemContainerModel childContainer : childs) {
                if (childContainer.getCustomizingCode().contains("|WDG:1")) {
                    hasWDG = true;
                    break;
                }
            }


            if (!hasWDG) {
                values.add("False");
            } else{
                values.add("True");
            }

            keys.add("HasDangerousGoodsLQ");
            boolean hasWDGLQ = false;
            for (ShipmentItemContainerModel childContainer : childs) {
                if (childContainer.getCustomizingCode().contains("|WDGLQ:1")) {
                    hasWDGLQ = true;
                    break;
                }
            }
            if (!hasWDGLQ) {
                values.add("False");
            } else{
                values.add("True");
            }

            keys.add("HasDangerousGoodsSUBS");
            boolean hasWDGSUBS = false;
            for (ShipmentItemContainerModel childContainer : childs) {
                if (childContainer.getCustomizingCode().contains("|WDGSUB:1")) {
                    hasWDGSUBS = true;
                    break;
                }
            }
            if (!hasWDGSUBS) {
                values.add("False");
            } else {
                values.add("True");
            }

            keys.add("HandlingInstructions");
            // If no child was found, get(0) throws, and the catch below drops the job without any
            // message.
            values.add(childs.get(0).getCustomizingCode());

            keys.add("ReconstructedSSCCQuantity");
            String handlingInstructions = "";
            int countChilds = childs.size();
            if (countChilds > 0) {
                ShipmentItemContainerModel firstChild = childs.get(0);
                if( mPrefsHubConfigurationData.getBoolean("ReconstructedSSCCQuantity", false) &&
                        firstChild.getReconType() != Enums.TypeReconstructionEnum.LooseCartons.id() &&
                        !firstChild.getParentSSCC().equals(firstChild.getOriginalParentContainerSSCC()))
                    handlingInstructions = "This reconstruction unit contains " + String.valueOf(countChilds) + " repacked Items";

            }

            values.add(handlingInstructions);

            // The container's parent custom package type is not cleared here as it is in Print, so
            // its own value decides the extra weight.
            printRequest.setWeight(printRequest.getWeight() + AddParentContainerWeightToTotalWeight(container));

            _labelObject(activity, printRequest, container, keys, values);

            // This replaces the labels=true set by _labelObject with the PrintLooseCarton
            // preference. On the path from Print that preference is off, so only documents are
            // requested.
            printRequest.setLabels(mPrefsHubConfigurationData.getBoolean("PrintLooseCarton", false));

            // SendRequest does not clear labels for loose cartons, so the value set above is what
            // gets sent for them.
            int TypeOfReconstruction = container.getReconType();
            String ParentSSCC = container.getParentSSCC() == null ? "" : container.getParentSSCC();
            String originalParentSSCC = container.getOriginalParentContainerSSCC() == null ? "" : container.getOriginalParentContainerSSCC();



            // ForcePrintDocuments is not set here, so it keeps the PrintRequestModel default.
            SendRequest(activity, mPrefsHubConfigurationData, printRequest, TypeOfReconstruction, !ParentSSCC.equals(originalParentSSCC));

        } catch (Exception ex) {
            // errors while printing documents are ignored
        }
    }

    /**
     * Fills palletShipmentIds and childListLUS in place and returns a new request with its SSCC
     * and weight set. The dangerousGoodsPrinter argument is not read.
     */
    private static PrintRequestModel _prepareLabelData(ShipmentItemContainerModel container, ArrayList<String> palletShipmentIds, ArrayList<String> childListLUS, ArrayList<ShipmentItemContainerModel> cartonsContainers, String dangerousGoodsPrinter) {
        PrintRequestModel printRequest = new PrintRequestModel();

        // A container with a parent is printed under the parent SSCC, and every child adds its ids
        // and possibly its weight.
        if (!TextUtils.isEmpty(container.getParentSSCC())) {
            printRequest.setSSCC(container.getParentSSCC());
            for (ShipmentItemContainerModel childContainer : cartonsContainers) {
                boolean ExistsInToPalletShipmentIds = false;
                boolean ExistsInParentShipmentIds = false;
                // Both flags are tested against the entries already in palletShipmentIds. The
                // shipment id is compared as is, and the container id as its decimal string.
                for (String shipmentItemContainerId : palletShipmentIds) {
                    if (shipmentItemContainerId.equals(childContainer.getAdShipmentId())) {
                        ExistsInToPalletShipmentIds = true;
                    }
                    if (shipmentItemContainerId.equals(String.valueOf(childContainer.getShipmentItemContainerId()))) {
                        ExistsInParentShipmentIds = true;
                    }
                }

                // A shipment id is added once. For example, children with shipment ids A, A and B
                // give the list A, B, which Print later joins as "A,B".
                if (!ExistsInToPalletShipmentIds) {
                    palletShipmentIds.add(childContainer.getAdShipmentId());
                }

                // A child's container id is added unless that string is already in
                // palletShipmentIds.
                if (!ExistsInParentShipmentIds) {

                    childListLUS.add(String.valueOf(childContainer.getShipmentItemContainerId()));
                }


                // Only children whose parent SSCC equals the container's parent exactly, case
                // included, count toward the weight. Children found through the shorter
                // 17-character match or a case difference are listed but not weighed. The first
                // counted child replaces the initial null.
                if (childContainer.getParentSSCC().equals(container.getParentSSCC())) {

                    if (printRequest.getWeight() == null) {
                        printRequest.setWeight(childContainer.getSSCCGrossWeight());
                    } else {
                        printRequest.setWeight(printRequest.getWeight() + childContainer.getSSCCGrossWeight());
                    }

                }
            }
        } else {
            // A container without a parent uses its own SSCC and gross weight. childListLUS stays
            // empty, so no ChildListSSCC key is sent.
            printRequest.setSSCC(container.getSSCC());
            printRequest.setWeight(container.getSSCCGrossWeight());
            // Only the first child's shipment id is taken. When called from Print this is the
            // container itself.
            if (cartonsContainers.size() > 0) {
                palletShipmentIds.add(cartonsContainers.get(0).getAdShipmentId());
            }
        }

        return printRequest;

    }

    /**
     * Returns the weight of the package type whose custom type equals the container's parent
     * custom package type, or 0.0 when no type matches.
     */
    private static Double AddParentContainerWeightToTotalWeight(ShipmentItemContainerModel containerModel){
        String parentPackageType = containerModel.getParentCustomPackageType();
        PackageTypeModel packageTypeModel = GetPackageTypeByCustomType( parentPackageType );

        if(packageTypeModel == null)
            return 0.0;

        return packageTypeModel.getWeight();
    }

    /**
     * Loads every package type, copies each into a model while Realm is open, and then searches
     * them one by one. The first type whose custom type equals the argument wins. A null argument
     * never matches, so null is returned.
     */
    private static PackageTypeModel GetPackageTypeByCustomType(String customType) {
        ArrayList<PackageTypeModel> packageTypes = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<PackageTypeModelEntity> packageTypesEntity;
            packageTypesEntity = realm.where(PackageTypeModelEntity.class)
                    .findAll();
            if(packageTypesEntity != null && packageTypesEntity.size() > 0){
                for(PackageTypeModelEntity packageTypeEntity: packageTypesEntity){
                    packageTypes.add(new PackageTypeModel(packageTypeEntity));
                }
            }
        }

        if(packageTypes.size() > 0){
            for(PackageTypeModel packageType : packageTypes){
                if(packageType.getCustomType().equals(customType))
                    return packageType;
            }
        }

        return null;
    }

    /**
     * Fills the request fields shared by both print paths from the container and the hub
     * preferences. It also turns the key and value lists into arrays.
     */
    private static void _labelObject(BaseActivity activity, PrintRequestModel printRequest, ShipmentItemContainerModel container, ArrayList<String> keys, ArrayList<String> values)
    {
        SharedPreferences mPrefsHubConfigurationData = activity.getHubConfigurationsSharedPreferences(activity.getApplicationContext());

        // Loose cartons take their documents flag from PrintDeliveryNotesForLooseCartons, and
        // every other type from PrintDeliveryNotes. Both default to false.
        printRequest.setDocuments(mPrefsHubConfigurationData.getBoolean((container.getReconType() == Enums.TypeReconstructionEnum.valueOf("LooseCartons").id() ? "PrintDeliveryNotesForLooseCartons" : "PrintDeliveryNotes"),false));
        // Labels are always switched on here. Callers and SendRequest may turn them off
        // afterwards.
        printRequest.setLabels(true);
        printRequest.setOutboundConsignmentId(container.getOutBoundConsignmentId());
        // With a parent custom type, the text is that type, " - ", then the parent package type
        // code id, or the SSCC type when the code id is empty. For example, "EUR" with an empty
        // code id and SSCC type 3 gives "EUR - 3". Without a parent custom type, only
        // String.valueOf of the SSCC type is sent.
        printRequest.setPackageType((container.getParentCustomPackageType()!= null && !container.getParentCustomPackageType().equals("")) ? (container.getParentCustomPackageType() + " - " + (TextUtils.isEmpty(container.getParentPackageTypeCodeId()) ? container.getSSCCType(): container.getParentPackageTypeCodeId())) : String.valueOf(container.getSSCCType()));
        printRequest.setLocation(container.getStandartLane());
        // These arrays are snapshots, so pairs added to the lists after this call are not sent.
        printRequest.setKeys(keys.toArray(new String[0]));
        printRequest.setValues(values.toArray(new String[0]));
        printRequest.setLane(container.getStandartLane());
        printRequest.setReconstructionTypeId(container.getReconType());
        printRequest.setTaskEnded(false);
    }

    /**
     * Shows "Packing Lists send to Print Service" when the packing list rule for the container's
     * reconstruction type matches the finished count of its task group. It sends nothing itself.
     */
    public static void PrintingPackingListWarning(BaseActivity activity, ShipmentItemContainerModel containerModel) {
        SharedPreferences mPrefsHubConfigurationData = activity.getHubConfigurationsSharedPreferences(activity.getApplicationContext());

        String message = "";
        String printLooseDL = mPrefsHubConfigurationData.getString("PrintLooseDL", "");
        String printParcelDL = mPrefsHubConfigurationData.getString("PrintParcelDL", "");
        String printPalletDL = mPrefsHubConfigurationData.getString("PrintPalletDL", "");
        String printReconDL = "";

        // Each container in the same TaskGroup becomes one entry of a LU string (parent SSCC
        // followed by SSCC) and a status. How duplicates collapse depends on TaskLusStatusModel's
        // equals and hashCode.
        Set<TaskLusStatusModel> TaskLusStatusModels = new HashSet<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> containers;

            containers = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("TaskGroup", containerModel.getTaskGroup()).findAll();

            if (containers != null && containers.size() > 0)
                for (ShipmentItemContainerModelEntity container : containers) {
                    TaskLusStatusModel taskLus = new TaskLusStatusModel();
                    taskLus.setLU(container.getParentSSCC() + container.getSSCC());
                    taskLus.setStatus(container.getContainerStatusId());
                    TaskLusStatusModels.add(taskLus);
                }


        }


        // The preference is chosen by reconstruction type. Types other than LooseCartons,
        // ReconParcels and ReconPallets always use the "EndOfTask" rule.
        if (containerModel.getReconType() == Enums.TypeReconstructionEnum.valueOf("LooseCartons").id()) {
            printReconDL = printLooseDL;
        } else if (containerModel.getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id()) {
            printReconDL = printParcelDL;
        } else if (containerModel.getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconPallets").id()) {
            printReconDL = printPalletDL;
        } else
            printReconDL = "EndOfTask";

        // "DoNotPrint" skips the message. Any value other than EndOfTask or BeginOfTask, including
        // the empty default, also leaves the message empty.
        if (!printReconDL.equals("DoNotPrint")) {
            int countTaskLus = TaskLusStatusModels.size();
            int countItemsFinished = 0;
            for (TaskLusStatusModel taskLusModel : TaskLusStatusModels) {
                if (taskLusModel.getStatus() == Enums.ContainerStatusEnum.valueOf("Finished").id()) {
                    countItemsFinished++;
                }
            }

            // With EndOfTask, for example, 3 entries and 3 finished show the message while 3 and 2
            // do not. With BeginOfTask, the message shows only while exactly one entry is
            // finished.
            if ((printReconDL.equals("EndOfTask") && countTaskLus == countItemsFinished) || (printReconDL.equals("BeginOfTask") && countItemsFinished == 1)) {
                message = "Packing Lists send to Print Service";
            }
        }


        if (!TextUtils.isEmpty(message)) {
            activity.showToast(message);
        }
    }

    /**
     * Sends a finished request through one of three transports, tried in order. The print queue
     * REST service is used when direct printing is off and the device has no printer IPs. The raw
     * socket path needs the printer IP and port. The HTTP direct printing path needs the post
     * printer IP and port.
     */
    public static void SendRequest(final BaseActivity activity, SharedPreferences mPrefsHubConfigurationData, PrintRequestModel printRequest, int TypeOfReconstruction, boolean changedLane) {


        Boolean directPrinter = mPrefsHubConfigurationData.getBoolean("DirectPrinter", false);
        Boolean printOriginPalletLabel = mPrefsHubConfigurationData.getBoolean("PrintOriginPalletLabel", false);
        Boolean directPrintingUsesProxy = mPrefsHubConfigurationData.getBoolean("DirectPrintingUsesProxy", false);

        SharedPreferences mPrefsAuthData = activity.getOAuthSharedPreferences(activity.getApplicationContext());
        DeviceManagerModel deviceManager = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            DeviceManagerModelEntity deviceManagerEntity = realm.where(DeviceManagerModelEntity.class).findFirst();
            if (deviceManagerEntity != null) {
                deviceManager = new DeviceManagerModel(deviceManagerEntity);
            }
        }

        // AddMyPrinters sets the user's label and document printer ids on the same request object
        // and returns it.
        final PrintRequestModel pendingRequest = AddMyPrinters(activity,printRequest);

        // Labels are cleared unless the request is for loose cartons, the lane changed, or
        // PrintOriginPalletLabel is on. For example, a pallet that stays on its original parent,
        // with that preference off, is sent with documents only.
        if (!(TypeOfReconstruction == Enums.TypeReconstructionEnum.LooseCartons.id()) && !changedLane && !printOriginPalletLabel)
            pendingRequest.setLabels(false);

        // This branch is taken when direct printing is off and the device manager is missing or
        // has both its printer IP and post printer IP empty.
        if (!directPrinter && (deviceManager == null || TextUtils.isEmpty(deviceManager.getPrinterIP()))
                && (deviceManager == null || TextUtils.isEmpty(deviceManager.getPostPrinterIP()))) {
            // No printer configured on the device: send the job to the print queue
            RestClient restClient;
            // A proxy map is passed only when a proxy is stored. User and password entries are
            // added only when they are non-empty, and without a proxy the client gets null.
            if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
                HashMap<String, String> proxy = new HashMap<String, String>() {{
                    put("Proxy", mPrefsAuthData.getString("Proxy", ""));
                }};

                if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                    proxy.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

                if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                    proxy.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));

                restClient = new RestClient(proxy,
                        mPrefsAuthData.getString("UserID", ""),
                        mPrefsAuthData.getString("Password", ""),
                        mPrefsAuthData.getString("SubscriptionId", ""),
                        null,
                        mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
            } else {
                restClient = new RestClient(null,
                        mPrefsAuthData.getString("UserID", ""),
                        mPrefsAuthData.getString("Password", ""),
                        mPrefsAuthData.getString("SubscriptionId", ""),
                        null,
                        mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
            }

            // The response callback is empty, so the queue call's result is never reported to the
            // user.
            restClient.getInterfaceConnector().printQueue(pendingRequest,restClient,activity.getApplicationContext(),new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int statusCode, Object object) {

                }
            });
        } else if (deviceManager != null && !deviceManager.getPrinterIP().equals("") && !deviceManager.getPrinterPort().equals("")) {
            // Send the request as JSON straight to the printer socket
            final DeviceManagerModel finalDeviceManager = deviceManager;
            // The socket is opened on a new thread because Android does not allow network I/O on
            // the main thread. The caller returns before the write finishes.
            new Thread(new Runnable(){
                @Override
                public void run(){
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    Socket s = null;

                    try {
                        Gson gson = new Gson();
                        // The whole request is serialized by Gson and written as one JSON string,
                        // with no framing or reply read back.
                        String jsonRequest = gson.toJson(pendingRequest);
                        // The stored port string is parsed with Integer.valueOf.
                        s = new Socket(finalDeviceManager.getPrinterIP(), Integer.valueOf(finalDeviceManager.getPrinterPort()));
                        DataOutputStream out = new DataOutputStream(s.getOutputStream());
                        out.writeBytes(jsonRequest);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Toasts must be shown on the UI thread, so the failure message is posted
                        // through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showToast("Cannot access Print Service: " + finalDeviceManager.getPrinterIP() + " Port: " + finalDeviceManager.getPrinterPort());
                            }
                        });
                    } finally{
                        // The socket is closed whether or not the write succeeded. Errors raised
                        // while closing are swallowed.
                        try {
                            bao.close();
                            if (s != null) {
                                s.close();
                            }
                        } catch(IOException e) {
                            // do nothing
                        }
                    }

                }
            }).start();
        } else if (deviceManager != null && !TextUtils.isEmpty(deviceManager.getPostPrinterPort()) && !TextUtils.isEmpty(deviceManager.getPostPrinterIP())) {
            if (!directPrintingUsesProxy) {
                try {
                    String dPrintingURLpath = "http://" + deviceManager.getPostPrinterIP() + ":" + deviceManager.getPostPrinterPort() + "/";
                    RestClient restClient;
                    if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
                        HashMap<String, String> proxy = new HashMap<String, String>() {{
                            put("Proxy", mPrefsAuthData.getString("Proxy", ""));
                        }};

                        if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                            proxy.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

                        if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                            proxy.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));

                        restClient = new RestClient(proxy,
                                mPrefsAuthData.getString("UserID", ""),
                                mPrefsAuthData.getString("Password", ""),
                                mPrefsAuthData.getString("SubscriptionId", ""),
                                null, dPrintingURLpath, mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
                    } else {
                        restClient = new RestClient(null,
                                mPrefsAuthData.getString("UserID", ""),
                                mPrefsAuthData.getString("Password", ""),
                                mPrefsAuthData.getString("SubscriptionId", ""),
                                null, dPrintingURLpath, mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
                    }

                    // The callback is empty, so a failed post is not reported. Only exceptions
                    // thrown while building or starting the call reach the catch below.
                    restClient.getInterfaceConnector().postDirectPrinting(restClient, pendingRequest,new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int statusCode, Object object) {

                        }
                    });

                } catch (Exception e) {
                    activity.showToast("Cannot access Print Service: " + deviceManager.getPostPrinterIP() + " Port: " + deviceManager.getPostPrinterPort());
                }

            } else {
                // This is the DirectPrintingUsesProxy branch. It builds the client from the stored
                // proxy preferences the same way as the branch above.
                try {
                    String dPrintingURLpath = "http://" + deviceManager.getPostPrinterIP() + ":" + deviceManager.getPostPrinterPort() + "/";
                    RestClient restClient;
                    if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
                        HashMap<String, String> proxy = new HashMap<String, String>() {{
                            put("Proxy", mPrefsAuthData.getString("Proxy", ""));
                        }};

                        if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                            proxy.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

                        if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                            proxy.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));

                        restClient = new RestClient(proxy,
                                mPrefsAuthData.getString("UserID", ""),
                                mPrefsAuthData.getString("Password", ""),
                                mPrefsAuthData.getString("SubscriptionId", ""),
                                null, dPrintingURLpath, mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
                    } else {
                        restClient = new RestClient(null,
                                mPrefsAuthData.getString("UserID", ""),
                                mPrefsAuthData.getString("Password", ""),
                                mPrefsAuthData.getString("SubscriptionId", ""),
                                null, dPrintingURLpath, mPrefsAuthData.getInt("ApiVersion", 0), activity.getApplicationContext());
                    }

                    restClient.getInterfaceConnector().postDirectPrinting(restClient, pendingRequest,new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int statusCode, Object object) {

                        }
                    });

                } catch (Exception e) {
                    activity.showToast("Cannot access Print Service: " + deviceManager.getPostPrinterIP() + " Port: " + deviceManager.getPostPrinterPort());
                }
            }
        } else {
            // Reached when no transport applies. Examples are direct printing being on with no
            // device manager record, or a printer IP stored without a port and no complete post
            // printer pair.
            activity.showToast("No label printed. Scan Direct Printer");
        }
    }

    /**
     * Copies the label and document printer ids saved in the my-printers preferences onto the
     * request and returns that same request. An empty id is skipped.
     */
    private static PrintRequestModel AddMyPrinters( BaseActivity activity,PrintRequestModel printRequest) {
        SharedPreferences mPrefsMyPrinters = activity.getMyPrintersSharedPreferences(activity.getApplicationContext());
        String myLabelPrinter = mPrefsMyPrinters.getString("myLabelPrinterId", "");
        if(myLabelPrinter != null && !myLabelPrinter.equals("")){
            // A stored id that is not numeric makes Integer.valueOf throw a NumberFormatException,
            // which the catch blocks in Print and LooseCartonsPrintOnlyDocuments absorb.
            printRequest.setMyLabelPrinter(Integer.valueOf(myLabelPrinter));
        }

        String myDocumentPrinter = mPrefsMyPrinters.getString("myDocumentPrinterId", "");
        if(myDocumentPrinter != null && !myDocumentPrinter.equals("")){
            printRequest.setMyDocumentPrinter(Integer.valueOf(myDocumentPrinter));
        }

        return printRequest;
    }
}
