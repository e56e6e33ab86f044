/*
 * Reads and updates locally stored warehouse data through Realm: shipment item containers,
 * warehouse location rules, package types, outbound trailers, the containers assigned to those
 * trailers, and waves. Each public method opens the default Realm instance in a try-with-resources
 * block, runs one query, and wraps each matching entity in a model object before the instance
 * closes. The class has no fields, so calls share no state and can run in any order. Writes go
 * through executeTransaction on the same instance that read the entity. When nothing matches, a
 * method returns null, an empty list or a null list, and which one depends on the method.
 */
package dorlarix.hub.mobile.android.Helpers.RealmInstances;

import android.text.TextUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WareHouseLocationRulesEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;

/**
 * Holds no fields, so any instance behaves like any other and each call opens and closes its own
 * Realm.
 */
public class ContainerRealm {

    public ContainerRealm() {
    }

    /**
     * Finds the first container whose ShipmentItemContainerId equals containerId and returns null
     * when none matches. The model is built inside the try block because a Realm entity can no
     * longer be read once its instance is closed.
     */
    public ShipmentItemContainerModel LoadById(int containerId) {

        ShipmentItemContainerModelEntity container;
        ShipmentItemContainerModel shipmentItemContainerModel = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            container = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("ShipmentItemContainerId", containerId)
                    .findFirst();
            if (container != null) {
                shipmentItemContainerModel = new ShipmentItemContainerModel(container);
            }
        }
        return shipmentItemContainerModel;

    }

    /**
     * Matches SSCC without regard to case and skips containers whose status is Missing, so a
     * container marked Missing returns null here even though LoadAllBySSCC still finds it. When
     * several rows qualify, findFirst picks one without any declared order.
     */
    public ShipmentItemContainerModel LoadBySSCC(String sscc) {

        ShipmentItemContainerModelEntity container;
        ShipmentItemContainerModel shipmentItemContainerModel = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            container = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("SSCC", sscc, Case.INSENSITIVE)
                    .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                    .findFirst();
            if (container != null) {
                shipmentItemContainerModel = new ShipmentItemContainerModel(container);
            }
        }
        return shipmentItemContainerModel;

    }

    /**
     * Unlike LoadBySSCC, this lookup applies no status filter, so a Missing container can be
     * returned when its ParentSSCC matches without regard to case.
     */
    public ShipmentItemContainerModel LoadByParentSSCC(String parentsscc) {

        ShipmentItemContainerModelEntity container;
        ShipmentItemContainerModel shipmentItemContainerModel = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            container = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("ParentSSCC", parentsscc, Case.INSENSITIVE)
                    .findFirst();
            if (container != null) {
                shipmentItemContainerModel = new ShipmentItemContainerModel(container);
            }
        }
        return shipmentItemContainerModel;

    }

    /**
     * TaskGroup is compared exactly, including case, and the first match or null is returned.
     */
    public ShipmentItemContainerModel LoadByTaskGroup(String taskgroup) {
        ShipmentItemContainerModelEntity container;
        ShipmentItemContainerModel shipmentItemContainerModel = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            container = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("TaskGroup", taskgroup)
                    .findFirst();
            if (container != null) {
                shipmentItemContainerModel = new ShipmentItemContainerModel(container);
            }
        }
        return shipmentItemContainerModel;
    }

    /**
     * Returns every stored container that has both the same TaskGroup and the same Hold value as
     * the given container. If that container is stored, the list includes it. The argument must be
     * non-null because both of its getters are called. When nothing matches, the list is empty
     * rather than null.
     */
    public ArrayList<ShipmentItemContainerModel> LoadByTaskGroupAndReconstructionType(ShipmentItemContainerModel container) {
        ArrayList<ShipmentItemContainerModel> shipmentItemContainerModel = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> containerList = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("TaskGroup", container.getTaskGroup())
                    .equalTo("Hold", container.getHold())
                    .findAll();
            if (containerList != null && containerList.size() > 0) {
                for (ShipmentItemContainerModelEntity shipmentItemContainerModelEntity : containerList) {
                    shipmentItemContainerModel.add(new ShipmentItemContainerModel(shipmentItemContainerModelEntity));
                }
            }
        }
        return shipmentItemContainerModel;
    }

    /**
     * Returns null, not an empty list, when nothing matches, so callers must check for null. sscc
     * must be non-null because its length is read first.
     */
    public ArrayList<ShipmentItemContainerModel> LoadAllBySSCC(String sscc) {

        RealmResults<ShipmentItemContainerModelEntity> filterResult;

        try (Realm realm = Realm.getDefaultInstance()) {
            // Example: the 18-character code "012345678901234567" also matches a stored SSCC
            // "12345678901234567", because substring(1, 18) keeps the 17 characters after the
            // first. In this branch the full-code comparison is case-sensitive and only the
            // shortened comparison ignores case.
            if(sscc.length() > 17){
                //long codes are also matched by their 17 characters after the first one
                filterResult = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", sscc)
                        .or()
                        .equalTo("SSCC", sscc.substring(1, 18), Case.INSENSITIVE)
                        .findAll();
            } else {
                filterResult = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", sscc, Case.INSENSITIVE)
                        .findAll();
            }
            // The entities are converted while the Realm is still open, because the returned list
            // has to outlive the closed instance.
            if (filterResult != null && filterResult.size() > 0) {
                return ShipmentItemContainerModel.toShipmentItemContainer(filterResult);
            }
        }
        return null;
    }

    /**
     * Works like LoadAllBySSCC on ParentSSCC, but here both the full and the shortened comparison
     * ignore case. It returns null when nothing matches, and parentSSCC must be non-null.
     */
    public ArrayList<ShipmentItemContainerModel> LoadAllByParentSSCC(String parentSSCC) {

        RealmResults<ShipmentItemContainerModelEntity> filterResult;
        try (Realm realm = Realm.getDefaultInstance()) {
            if(parentSSCC.length() > 17){
                filterResult = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("ParentSSCC", parentSSCC, Case.INSENSITIVE)
                        .or()
                        .equalTo("ParentSSCC", parentSSCC.substring(1, 18), Case.INSENSITIVE)
                        .findAll();
            } else {
                filterResult = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("ParentSSCC", parentSSCC, Case.INSENSITIVE)
                        .findAll();
            }
            if (filterResult != null && filterResult.size() > 0) {
                return ShipmentItemContainerModel.toShipmentItemContainer(filterResult);
            }
        }
        return null;
    }

    /**
     * Uses the container's ParentSSCC when it is non-null and non-empty and otherwise uses its own
     * SSCC. It then finds the first stored container whose SSCC or ParentSSCC equals that code and
     * returns its CustomizingText. The result is never null. If the parent code is empty and
     * getSSCC() returns null, the length check throws.
     */
    public String GetContainerHandlingInstructions(ShipmentItemContainerModel container){
        String sscc;
        if(container.getParentSSCC() != null && !container.getParentSSCC().isEmpty()){
            sscc = container.getParentSSCC();
        } else {
            sscc = container.getSSCC();
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            ShipmentItemContainerModelEntity container2;
            // The 17-character cut works as in LoadAllBySSCC. For example, a 20-character code is
            // tried in full and as its characters at positions 1 to 17, each against both SSCC and
            // ParentSSCC, which gives four alternatives in one query.
            if(sscc.length() > 17){
                //Try sscc and parent sscc from WMS sscc code
                 container2 = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", sscc, Case.INSENSITIVE).or()
                        .equalTo("SSCC", sscc.substring(1, 18), Case.INSENSITIVE).or()//because field length from WMS
                        .equalTo("ParentSSCC", sscc, Case.INSENSITIVE).or()
                        .equalTo("ParentSSCC", sscc.substring(1, 18), Case.INSENSITIVE) //because field length from WMS
                        .findFirst();
            } else {
                //try sscc and parent sscc from generic sscc - 'totes like'
                 container2 = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", sscc, Case.INSENSITIVE).or()
                        .equalTo("ParentSSCC", sscc, Case.INSENSITIVE)
                        .findFirst();
            }

            // An empty string stands both for "no matching container" and for "container without
            // text", so callers cannot tell the two apart.
            return container2 != null && !TextUtils.isEmpty(container2.getCustomizingText())? container2.getCustomizingText() : "";
        }
    }

    /**
     * Returns rules where the location appears either as CurrentLocation or as
     * DestinationLocation, with exact matching and an empty list when none match.
     * getLocationRules, by contrast, checks only CurrentLocation.
     */
    public ArrayList<WareHouseLocationRulesModel> getLocation(String location) {
        ArrayList<WareHouseLocationRulesModel> locationList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<WareHouseLocationRulesEntity> locationListRes = realm.where(WareHouseLocationRulesEntity.class)
                    .equalTo("CurrentLocation", location)
                    .or()
                    .equalTo("DestinationLocation", location)
                    .findAll();
            if (locationListRes != null && locationListRes.size() > 0) {
                for (WareHouseLocationRulesEntity wareHouseLocationRulesEntity : locationListRes) {
                    locationList.add(new WareHouseLocationRulesModel(wareHouseLocationRulesEntity));
                }
            }
        }
        return locationList;
    }

    /**
     * Returns false without writing when any Finished container already carries the ParentSSCC
     * that the model now holds, compared without regard to case. Otherwise it copies the parent,
     * user, lane and location fields from the model onto the stored row with the same
     * ShipmentItemContainerId. It returns true only when that row exists and is written, and false
     * when it is absent.
     */
    public boolean UpdateItemAndParentContainer(ShipmentItemContainerModel container) {

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> result = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("ContainerStatusId", Enums.ContainerStatusEnum.Finished.id())
                    .equalTo("ParentSSCC", container.getParentSSCC(), Case.INSENSITIVE)
                    .findAll();
            if (result.size() > 0) {
                return false;
            } else {
                // The entity is read outside the transaction but from the same Realm instance, so
                // the setters inside the transaction change the stored row directly.
                final ShipmentItemContainerModelEntity entity = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("ShipmentItemContainerId", container.getShipmentItemContainerId())
                        .findFirst();
                if (entity != null) {
                    // Realm permits changes to managed objects only inside a write transaction.
                    // Setting these fields outside executeTransaction would throw.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm r) {
                            entity.setParentSSCC(container.getParentSSCC());
                            entity.setUsr(container.getUsr());
                            entity.setAssignedLocationManual(container.getAssignedLocationManual());
                            entity.setStandartLane(container.getStandartLane());
                            entity.setLocation(container.getLocation());
                            entity.setParentCustomPackageType(container.getParentCustomPackageType());
                            entity.setParentDepth(container.getParentDepth());
                            entity.setParentHeight(container.getParentHeight());
                            entity.setParentWidth(container.getParentWidth());
                            entity.setParentPackageTypeCodeId(container.getParentPackageTypeCodeId());
                            entity.setParentTaraVolume(container.getParentTaraVolume());
                            entity.setParentTaraWeight(container.getParentTaraWeight());
                            r.copyToRealmOrUpdate(entity);
                        }
                    });
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only CurrentLocation is matched, so rules that merely list the location as a destination are
     * left out. Returns an empty list when none match.
     */
    public ArrayList<WareHouseLocationRulesModel> getLocationRules(String location) {
        ArrayList<WareHouseLocationRulesModel> locationList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<WareHouseLocationRulesEntity> locationListRes = realm.where(WareHouseLocationRulesEntity.class)
                    .equalTo("CurrentLocation", location)
                    .findAll();
            if (locationListRes != null && locationListRes.size() > 0) {
                for (WareHouseLocationRulesEntity wareHouseLocationRulesEntity : locationListRes) {
                    locationList.add(new WareHouseLocationRulesModel(wareHouseLocationRulesEntity));
                }
            }
        }
        return locationList;
    }

    /**
     * Returns every stored package type in Realm's default order, or an empty list when the table
     * is empty.
     */
    public ArrayList<PackageTypeModel> getHubPackageTypes() {
        ArrayList<PackageTypeModel> pckTypes = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<PackageTypeModelEntity> result = realm
                    .where(PackageTypeModelEntity.class)
                    .findAll();
            if (result != null && result.size() > 0) {
                for (PackageTypeModelEntity model : result) {
                    PackageTypeModel res = new PackageTypeModel(model);
                    pckTypes.add(res);
                }
            }
        }
        return pckTypes;
    }

    /**
     * Returns every stored outbound trailer without filtering, or an empty list.
     */
    public ArrayList<OutboundTrailerModel> getAllOutboundTruckList() {
        ArrayList<OutboundTrailerModel> outboundTrailerList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<OutboundTrailerModelEntity> res = realm.where(OutboundTrailerModelEntity.class)
                    .findAll();
            if (res != null && res.size() > 0) {
                for (OutboundTrailerModelEntity model : res) {
                    OutboundTrailerModel trailer = new OutboundTrailerModel(model);
                    outboundTrailerList.add(trailer);
                }
            }
        }
        return outboundTrailerList;
    }

    /**
     * Finds the first trailer whose ID equals the given trailer's ID or whose
     * TransportIdentification equals its identification. Either field alone is enough to match.
     * Returns null when neither matches.
     */
    public OutboundTrailerModel getOutboundTrailerById(OutboundTrailerModel trailerFromServer){
        OutboundTrailerModel outboundTrailer = null;
        try (Realm realm = Realm.getDefaultInstance()) {
                OutboundTrailerModelEntity model = realm.where(OutboundTrailerModelEntity.class)
                    .equalTo("ID", trailerFromServer.getID()).or()
                        .equalTo("TransportIdentification", trailerFromServer.getTransportIdentification())
                    .findFirst();
            if (model != null) {
                outboundTrailer = new OutboundTrailerModel(model);
            }
        }
        return outboundTrailer;
    }

    /**
     * Uses the same ID-or-identification match as getOutboundTrailerById but returns every hit.
     * The list is null, not empty, when nothing matches, and the two overloads below follow the
     * same rule.
     */
    public ArrayList<OutboundTrailerModel> getOutboundTruckList(OutboundTrailerModel trailerFromServer) {
        ArrayList<OutboundTrailerModel> outboundTrailerList = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<OutboundTrailerModelEntity> res = realm.where(OutboundTrailerModelEntity.class)
                    .equalTo("ID", trailerFromServer.getID()).or()
                    .equalTo("TransportIdentification", trailerFromServer.getTransportIdentification())
                    .findAll();
            if (res != null && res.size() > 0) {
                outboundTrailerList = new ArrayList<>();
                for (OutboundTrailerModelEntity model : res) {
                    OutboundTrailerModel trailer = new OutboundTrailerModel(model);
                    outboundTrailerList.add(trailer);
                }
            }
        }
        return outboundTrailerList;
    }
    /**
     * Takes the truck id and identification from a container-to-trailer assignment model instead
     * of a trailer model. Otherwise it works the same way and returns null when there is no hit.
     */
    public ArrayList<OutboundTrailerModel> getOutboundTruckList(ContainerOutboundTrailerModel outTruckItem) {
        ArrayList<OutboundTrailerModel> outboundTrailerList = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<OutboundTrailerModelEntity> res = realm.where(OutboundTrailerModelEntity.class)
                    .equalTo("ID", outTruckItem.getOutboundTruckId()).or()
                    .equalTo("TransportIdentification", outTruckItem.getOutboundTruckIdentification())
                    .findAll();
            if (res != null && res.size() > 0) {
                outboundTrailerList = new ArrayList<>();
                for (OutboundTrailerModelEntity model : res) {
                    OutboundTrailerModel trailer = new OutboundTrailerModel(model);
                    outboundTrailerList.add(trailer);
                }
            }
        }
        return outboundTrailerList;
    }

    /**
     * Identical to the overload above, but reads the truck id and identification straight from the
     * stored assignment entity.
     */
    public ArrayList<OutboundTrailerModel> getOutboundTruckList(ContainerOutboundTrailerModelEntity outTruckItem) {
        ArrayList<OutboundTrailerModel> outboundTrailerList = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<OutboundTrailerModelEntity> res = realm.where(OutboundTrailerModelEntity.class)
                    .equalTo("ID", outTruckItem.getOutboundTruckId()).or()
                    .equalTo("TransportIdentification", outTruckItem.getOutboundTruckIdentification())
                    .findAll();
            if (res != null && res.size() > 0) {
                outboundTrailerList = new ArrayList<>();
                for (OutboundTrailerModelEntity model : res) {
                    OutboundTrailerModel trailer = new OutboundTrailerModel(model);
                    outboundTrailerList.add(trailer);
                }
            }
        }
        return outboundTrailerList;
    }
    /**
     * True only when Integer.parseInt accepts the whole string: an optional sign followed by
     * decimal digits within int range. "12a", an empty string, null and "99999999999" (overflow)
     * all return false, because each of them raises NumberFormatException.
     */
    private boolean IsNumeric(String strNum) {
        try {
            Integer.parseInt(strNum);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
    /**
     * A numeric serial is matched both as an ID and as a TransportIdentification. For example,
     * "42" matches ID 42 or identification "42". A non-numeric serial leaves id at 0, so "TRK-7"
     * matches ID 0 or identification "TRK-7". Returns the first hit or null.
     */
    public OutboundTrailerModel getOutboundTrailerById(String serial) {
        OutboundTrailerModel outboundTrailer = null;
        int id = 0;
        boolean isNumeric = IsNumeric(serial);
        if (isNumeric) {
            id = Integer.parseInt(serial);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            OutboundTrailerModelEntity model = realm.where(OutboundTrailerModelEntity.class)
                    .equalTo("ID", id).or()
                    .equalTo("TransportIdentification", serial)
                    .findFirst();
            if (model != null) {
                outboundTrailer = new OutboundTrailerModel(model);
            }
        }
        return outboundTrailer;
    }

    /**
     * Looks up the trailer that an assignment points to, by its truck id or its truck
     * identification. Returns the first hit or null.
     */
    public OutboundTrailerModel getOutboundTrailerById(ContainerOutboundTrailerModel outTruckItem) {
        OutboundTrailerModel outboundTrailer = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            OutboundTrailerModelEntity model = realm.where(OutboundTrailerModelEntity.class)
                    .equalTo("ID", outTruckItem.getOutboundTruckId()).or()
                    .equalTo("TransportIdentification", outTruckItem.getOutboundTruckIdentification())
                    .findFirst();
            if (model != null) {
                outboundTrailer = new OutboundTrailerModel(model);
            }
        }
        return outboundTrailer;
    }

    /**
     * Returns assignments whose truck id or identification matches the given trailer, sorted by
     * fieldNames paired index by index with sortOrders. For example, {"Lane"} with
     * {Sort.ASCENDING} sorts by lane. Returns an empty list when nothing matches.
     */
    public ArrayList<ContainerOutboundTrailerModel> getAllOutboundTruckListSorted(String[] fieldNames, Sort[] sortOrders, OutboundTrailerModel dockFromServer) {
        ArrayList<ContainerOutboundTrailerModel> outboundTrailerList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ContainerOutboundTrailerModelEntity> res = realm.where(ContainerOutboundTrailerModelEntity.class)
                    .equalTo("OutboundTruckId", dockFromServer.getID()).or()
                    .equalTo("OutboundTruckIdentification", dockFromServer.getTransportIdentification())
                    .findAllSorted(fieldNames, sortOrders);
            if (res != null && res.size() > 0) {
                for (ContainerOutboundTrailerModelEntity model : res) {
                    ContainerOutboundTrailerModel trailer = new ContainerOutboundTrailerModel(model);
                    outboundTrailerList.add(trailer);
                }
            }
        }
        return outboundTrailerList;
    }

    /**
     * Widens the query of getAllOutboundTruckListSorted with assignments whose truck id and truck
     * identification are both null. This lists containers already on the selected truck alongside
     * containers that have no truck yet, sorted by the paired arrays.
     */
    public ArrayList<ContainerOutboundTrailerModel> getAllPossibleOutboundContainers(String[] fieldNames, Sort[] sortOrders, OutboundTrailerModel selectedOutbountTruck) {
        ArrayList<ContainerOutboundTrailerModel> outboundTrailerList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ContainerOutboundTrailerModelEntity> res = realm.where(ContainerOutboundTrailerModelEntity.class)
                    .equalTo("OutboundTruckId", selectedOutbountTruck.getID()).or()
                    .equalTo("OutboundTruckIdentification", selectedOutbountTruck.getTransportIdentification()).or()
                    .equalTo("OutboundTruckId", (Integer) null).and()
                    .equalTo("OutboundTruckIdentification", (String) null)
                    .findAllSorted(fieldNames, sortOrders);
            if (res != null && res.size() > 0) {
                for (ContainerOutboundTrailerModelEntity model : res) {
                    ContainerOutboundTrailerModel trailer = new ContainerOutboundTrailerModel(model);
                    outboundTrailerList.add(trailer);
                }
            }
        }
        return outboundTrailerList;
    }

    /**
     * Uses the same truck match as getAllOutboundTruckListSorted but leaves the order to Realm's
     * default. Returns an empty list when nothing matches.
     */
    public ArrayList<ContainerOutboundTrailerModel> getOutboundAllTruckItemsById(OutboundTrailerModel truck) {
        ArrayList<ContainerOutboundTrailerModel> outboundTrailerList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ContainerOutboundTrailerModelEntity> res = realm.where(ContainerOutboundTrailerModelEntity.class)
                    .equalTo("OutboundTruckId", truck.getID()).or()
                    .equalTo("OutboundTruckIdentification", truck.getTransportIdentification())
                    .findAll();
            if (res != null && res.size() > 0) {
                for (ContainerOutboundTrailerModelEntity model : res) {
                    ContainerOutboundTrailerModel trailer = new ContainerOutboundTrailerModel(model);
                    outboundTrailerList.add(trailer);
                }
            }
        }
        return outboundTrailerList;
    }

    /**
     * Surrounding whitespace is trimmed from the scanned code before an exact, case-sensitive
     * ContainerSSCC comparison. sscc must be non-null. Returns the first assignment or null.
     */
    public ContainerOutboundTrailerModel getOutboundTruckItem(String sscc) {
        ContainerOutboundTrailerModel item = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            ContainerOutboundTrailerModelEntity entity = realm.where(ContainerOutboundTrailerModelEntity.class)
                    .equalTo("ContainerSSCC", sscc.trim())
                    .findFirst();
            if (entity != null) {
                item = new ContainerOutboundTrailerModel(entity);
            }
        }
        return item;
    }

    /**
     * Returns the TransportIdentification of the blocking truck ("" when it has none) only when a
     * container of consignment ginc sits on a truck other than id, and that truck still exists as
     * an outbound trailer. In every other case it returns null, including when no other container
     * of the consignment is found.
     */
    public String validateOutboundTruckAndGINC(int id, int ginc) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // containers of the same consignment assigned to other trucks
            RealmResults<ContainerOutboundTrailerModelEntity> listOfContainersAtOtherTrucks = realm.where(ContainerOutboundTrailerModelEntity.class)
                    .notEqualTo("OutboundTruckId", id)
                    .equalTo("OutboundConsignmentId", ginc)
                    .findAll();
            // Example: for id 5 and ginc 900, rows on trucks 7 and 8 and one row with no truck id
            // lead to the array [7, 8]. The first stored trailer among 7 and 8 then supplies the
            // identification that is returned.
            if (listOfContainersAtOtherTrucks != null && listOfContainersAtOtherTrucks.size() > 0) {
                ArrayList<Integer> truckIdsAtOtherTrucks = new ArrayList<>();
                for (ContainerOutboundTrailerModelEntity trailer : listOfContainersAtOtherTrucks) {
                    // Rows without a truck id are skipped, because they do not place the
                    // consignment on another truck.
                    if (trailer.getOutboundTruckId() != null) {
                        truckIdsAtOtherTrucks.add(trailer.getOutboundTruckId());
                    }
                }
                // The list is copied into an array because the Realm in() condition takes an array
                // of values.
                Integer[] uuidsAtOtherTrucksArray = new Integer[truckIdsAtOtherTrucks.size()];
                for (int i = 0; i < truckIdsAtOtherTrucks.size(); i++) {
                    uuidsAtOtherTrucksArray[i] = truckIdsAtOtherTrucks.get(i);
                }

                // Reached when every row for the consignment had a null truck id, so no other
                // truck can block.
                if (uuidsAtOtherTrucksArray.length <= 0) return null;
                // When several other trucks hold the consignment, only the first stored trailer
                // found is reported.
                OutboundTrailerModelEntity trucksAtOtherTrucks = realm.where(OutboundTrailerModelEntity.class)
                        .in("ID", uuidsAtOtherTrucksArray)
                        .findFirst();
                if (trucksAtOtherTrucks != null) {
                    return trucksAtOtherTrucks.getTransportIdentification() != null ? trucksAtOtherTrucks.getTransportIdentification() : "";
                } else{
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns every trailer that shares any one of the item's wave, container id, consignment id
     * or lane. A single shared value is enough to include it. Returns an empty list when none
     * match.
     */
    public ArrayList<OutboundTrailerModel> getOutboundTruckParameters(ContainerOutboundTrailerModel item) {
        ArrayList<OutboundTrailerModel> trucks = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<OutboundTrailerModelEntity> trucksAtOtherTrucks = realm.where(OutboundTrailerModelEntity.class)
                    .equalTo("Wave", item.getWaveId()).or()
                    .equalTo("ContainerId", item.getContainerId()).or()
                    .equalTo("OutboundConsignmentId", item.getOutboundConsignmentId()).or()
                    .equalTo("Lane", item.getLane())
                    .findAll();
            if (trucksAtOtherTrucks != null && trucksAtOtherTrucks.size() > 0) {
                for (OutboundTrailerModelEntity model : trucksAtOtherTrucks) {
                    OutboundTrailerModel outboundTrailerModel = new OutboundTrailerModel(model);
                    trucks.add(outboundTrailerModel);
                }
            }
        }
        return trucks;
    }

    /**
     * Returns the waveId of the first wave whose active field equals 1, or 0 when none is active.
     * Callers therefore read 0 as "no active wave". When several waves are active, which one is
     * returned is not defined.
     */
    public int getActiveWave() {
        try (Realm realm = Realm.getDefaultInstance()) {
            WaveModelEntity waveEntity = realm.where(WaveModelEntity.class)
                    .equalTo("active", 1)
                    .findFirst();
            if (waveEntity != null)
                return waveEntity.getWaveId();
        }
        return 0;
    }

    /**
     * Collects every stored waveId in Realm's default order, or returns an empty list when no
     * waves are stored.
     */
    public ArrayList<Integer> getWaveList() {
        ArrayList<Integer> waveIds = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<WaveModelEntity> waves = realm.where(WaveModelEntity.class)
                    .findAll();
            if (waves != null && waves.size() > 0) {
                for (WaveModelEntity waveEntity : waves) {
                    waveIds.add(waveEntity.getWaveId());
                }
            }
        }
        return waveIds;
    }

    /**
     * Writes status into the active field of the wave with the given waveId and does nothing when
     * no such wave exists. Other waves are not reset, so setting a second wave to 1 leaves two
     * waves that getActiveWave could pick.
     */
    public void updateWaveStatus(final int id, final int status) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // The wave is queried inside the transaction, so the read and the write use
                    // the same transaction's view of the data.
                    final WaveModelEntity wave = r.where(WaveModelEntity.class)
                            .equalTo("waveId", id)
                            .findFirst();
                    if (wave != null) {
                        wave.setActive(status);
                        r.copyToRealmOrUpdate(wave);
                    }

                }
            });

        }


    }
}
