/*
 * Groups the app's enumerations as nested types of one holder class. Every enum except
 * AvailableRoles pairs each constant with an explicit integer id. id() exposes that id, and a
 * static fromId() maps an integer back by scanning values(). When no constant matches, fromId()
 * falls back to a fixed default constant. Because the ids are written out, they stay the same if
 * constants are reordered, while ordinal() would shift.
 */
package dorlarix.hub.mobile.android.data;

/**
 * Only a holder: nested enums are implicitly static, so they are reached as Enums.ScanMode and so
 * on without any Enums instance.
 */
public class Enums {

    /**
     * Carries no numeric id, so any stored or compared form must use name() or ordinal().
     * Inserting or reordering constants here changes the ordinal of every later constant.
     */
    public enum AvailableRoles {
        none,
        carrier,
        platform,
        carrierLite,
        Shipper
    }
    /**
     * Ids follow declaration order here, so id() and ordinal() happen to match. Only id() is tied
     * to the written value.
     */
    public enum ScanMode {
        auto(0),
        presort(1),
        pallet(2);

        /**
         * Numeric id for the constant. It is private and assigned only by the constructor, so
         * callers read it through id().
         */
        private int mValue;

        /**
         * Enum constructors are implicitly private. Each constant's argument, such as the 2 in
         * pallet(2), arrives here once when the enum class initializes.
         */
        private ScanMode(int v) {
            this.mValue = v;
        }

        public int id() {
            return this.mValue;
        }

        /**
         * Linear scan over a fresh values() array: fromId(2) returns pallet. An unmatched value
         * such as fromId(7) or fromId(-1) returns auto, the same result as a genuine fromId(0), so
         * callers cannot tell an unknown id from auto.
         */
        static public ScanMode fromId(int value) {
            for (ScanMode v : ScanMode.values()) {
                if (v.mValue == value) {
                    return v;
                }
            }
            return ScanMode.auto;
        }

    }
    /**
     * Ids run contiguously from 0 to 13 in declaration order.
     */
    public enum ScanPayloadAction {
        PreSort(0),
        Reconstruction(1),
        Finished(2),
        Damaged(3),
        ActivateLogisticUnit(4),
        ScanToTruck(5),
        WareHousePosition(6),
        Print(7),
        CancelReconstruction(8),
        ReportUnknown(9),
        BreakLogisticUnit(10),
        StackLogisticUnit(11),
        RemoveParentLogisticUnit(12),
        AddTaskPalletCount(13);
        private int mValue;

        private ScanPayloadAction(int v) {
            this.mValue = v;
        }

        public int id() {
            return this.mValue;
        }

        /**
         * Unknown ids fall back to PreSort, so fromId(14) and fromId(0) both yield PreSort.
         */
        static public ScanPayloadAction fromId(int value) {
            for (ScanPayloadAction v : ScanPayloadAction.values()) {
                if (v.mValue == value) {
                    return v;
                }
            }
            return ScanPayloadAction.PreSort;
        }

    }

    /**
     * Ids are sparse and not in declaration order. No constant has 29, 34 or 308.
     * WaveReleasedPDA(14) is declared among the 200s, and the CreateDocument group (80 to 89)
     * comes after ForceClosingTask(470). ordinal() therefore has no fixed relation to id(), and
     * only id() and fromId() give the written numbers.
     */
    public enum ExecutionEventType {
        inboundValidation(0),
        PreSortValidation(1),
        ContainerFinish(2),
        NewContainer(3),
        AddedContainerItem(4),
        ReconstructedContainerItem(5),
        CancelReconstruction(6),
        MissingCartonActivated(7),
        CartonIsMissing(8),
        TruckStarted(9),
        TruckClosed(10),
        TruckCompleted(11),
        Reasoncode(12),
        TruckPlanned(13),
        TruckInboundScanStarted(15),
        WaveInboundScanStarted(16),
        ConveyorChangedStatus(17),
        TaskComplete(18),
        UnknownSSCC(19),
        FinishLooseCarton(20),
        PalletItemsStatusUpdate(21),
        PalletStatusUpdate(22),
        AddContainerToPosition(23),
        RemoveContainerFromOutboundTrailer(24),
        AddParcelTrackingIdentificationToLU(25),
        AddContainerToOutboundTrailerLane(26),
        ReceivedParcelTrackingIdentificationToLU(27),
        FailedParcelTrackingIdentificationToLU(28),
        /**
         * Id 29 is skipped before this constant, so fromId(29) gets the default inboundValidation.
         */
        DPDOutboundItem(30),
        DPDSubscription(31),
        DPDBuildPalletWithCartonList(32),
        MissingParentActivated(33),

        /**
         * Id 34 is skipped before this constant and falls to the default in fromId.
         */
        ReOpenPallet(35),
        TaskChangeLocation(50),
        TaskPalletQuantityUpdate(51),
        TaskServiceCodeUpdated(52),
        ShipmentUpdateToBeHeldStatus(60),
        InvalidAWB(70),
        LogisticUnitIsLostInHub(90),
        DeviceSync(100),
        UpdateShipmentTruck(101),
        ShipmentReplanned(102),
        DocumentCreation(103),
        TruckImportEvents(104),
        SettingUpdate(150),
        SettingNew(151),
        HandlingInstructionCodeNew(160),
        HandlingInstructionCodeUpdate(161),
        HandlingInstructionCodeError(165),
        WaveStarted(200),
        WaveClosed(201),
        WavePlanningComplete(202),
        WaveMerging(203),
        WavePhysicalPositions(204),
        WaveReset(210),
        /**
         * Fills the gap between TruckPlanned(13) and TruckInboundScanStarted(15) even though it is
         * declared here. Its position changes ordinal() but not id().
         */
        WaveReleasedPDA(14),
        WaveCompleted(220),
        WavePlanningError(298),
        WaveInvalid(299),
        WaveClosing(230),
        WaveAddTruckToWave(231),
        WaveRemoveTruckFromWave(232),
        WavePlanByProduct(233),
        WaveErrorClosing(235),
        WaveUpdatePrePlanningInformationOnTask(236),
        WaveUpdatePrePlanningInformationOnTaskComplete(237),
        WaveIsPlanning(238),
        UpdateLuToDamage(250),
        DamageInTransportForward(251),
        DamageInHubForward(252),
        DamageScrap(253),
        DamageInternationalShipment(254),
        ContainerIsMissingConfirmed(255),
        ContainerIsLostInHubConfirmed(256),
        ContainerIsLostInTransitConfirmed(257),
        DamageIncompleteWrapping(258),
        DamageUnsuitablePallet(259),
        RemovePalletFromAllCartons(260),
        AddMultipleItemsToContainer(261),

        // #region "New Import Truck+Wave Events
        ImportTruckStarted(300),
        ImportTruckProcessPartyLocations(301),
        ImportTruckBeginProcess(302),
        ImportTruckProcessShipments(303),
        ImportTruckProcessConsigments(304),
        ImportTruckProcessFinalizeShipments(305),
        ImportTruckAlreadyExists(306),
        ImportTruckCommitTransaction(307),
        /**
         * Id 308 is skipped before this constant, so fromId(308) returns the default.
         */
        ImportTruckError(309),
        ImportTruckFinished(310),
        ImportTruckChangeLogisticUnitShipment(311),
        ImportTruckImportConsignmentLogisticUnit(312),
        ImportTruckLoadGenericInfo(313),
        ImportTruckCreateTrailer(314),
        ImportingFile(315),
        ImportTruckSubmitToWorker(316),
        // #endregion

        // region "Events for Tasks
        FinishedTask(330),
        NotFinishedTask(331),
        TaskUpdatedToBeHeldStatus(332),
        TaskSetAllowCloseDate(333),
        TaskRemoveAllowCloseDate(334),
        // #endregion

        // #region "Events for Importing
        PluginImportingStartFile(350),
        PluginImportingFile(351),
        PluginImportingFinishingFile(358),
        PluginImportingError(359),
        AddToPrintQueue(400),
        RemoveFromPrintQueue(401),
        GetDocumentFromAzure(405),
        GetDocumentFromFTP(406),
        DocumentNotFound(407),
        PlanningChangeTask(425),
        AdministrativeShipmentFinish(430),
        AdministrativeFinishedSSCC(431),
        BreakingFullPallets(450),
        BreakMixPallet(451),
        // #endregion

        SendFileForTasks(460),

        ForceClosingTask(470),

        // #region "Document Message Types
        CreateDocumentOK(80),
        CreateDocumentDONTCREATE(81),
        CreateDocumentCREATE(82),
        CreateDocumentError(89),
        // #endregion

        // #region "Container Events
        CartonAddedToVirtualParent(500),
        // #endregion

        RetailSSCCLabelFileSaved(550),
        PalletManifestFile(551),

        //  #region "Outbound Truck Events
        AddContainerToTruck(600),
        MoveContainerToTruck(601),
        OutBoundTrailerCreated(602),
        OutBoundTrailerClosed(603),
        OutBoundTrailerReleasedForPDA(604),
        OutBoundTrailerRequestedPartialFile(605),
        OutBoundTrailerCartonNotAddedError(606),
        RefreshOutboundTruckItem(607),
        UpdateOutboundTruck(608),
        UpdateOutboundTruckError(609),
        PackingListMissing(620),
        // #endregion


        // #region "SGA events

        GetSgaInterfaceSync(700),
        // #endregion

        GetConveyorItems(750),
        ErrorGetConveyorItems(751),

        GetConveyorReconstructedItems(752),
        ErrorGetConveyorReconstructedItems(753),

        GetRecMangerReconstructedItems(754),
        ErrorGetRecMangerReconstructedItems(755),
        // region "DPD events

        ContainerTrackingAWBPrintService(800),
        // #endregion

        ErrorSISORCFileGeneration(998),
        Error(999),

        // #region "Events for Validate OutBound Trailer
        OutBoundTrailerBeginPlanning(1200),
        OutBoundTrailerFinishPlanning(1201),
        OutBoundTrailerBeginCreation(1202),
        OutBoundTrailerFinisheCreation(1203),
        OutBoundTrailerReturned(1204),
        // #endregion

        PrePlaningFileBeginImport(1250),
        PrePlaningFileReport(1251),
        PrePlaningFileEndImport(1255),
        PrePlaningFileErrorImport(1259),

        CleanDatabase(2000),

        NotificationEmail(3000),
        EventTryFinishTask(3500),

        CarrierExportedFile(4050),
        ImportingHubFile(4150),
        ImportingHubGetHub(4151),
        ImportingHubProcessConfigurations(4152),
        ImportingHubProcessHubSettings(4153),
        ImportingHubProcessSettings(4154),
        ImportingHubProcessPreSortingRules(4155),
        ImportingHubProcessCarriers(4156),
        ImportingHubProcessCarriersServiceLevels(4157),
        ImportingHubProcessPackageTypes(4158),
        ImportingHubProcessFileOrigins(4159),
        ImportingHubProcessPhysicalLocations(4160),
        ImportingHubProcessLabelTemplates(4161),
        ImportingHubProcessPartyLocations(4162),
        ImportingHubProcessWarehouseLocationRules(4163),
        TSNFileImport(4500),

        // #region "Insert New Events MobileCarrier For Tracking"
        MobileReceptionPresortLU(5000),
        MobileReceptionPresortPrint(5001),
        MobileReceptionCancelPreSort(5002),
        MobileLoadingReconstructLU(5003),
        MobileLoadingCreateLU(5004),
        MobileLoadingRemoveLU(5005),
        MobileEmbarkFinishLU(5006),
        MobileEmbarkTruckClose(5007),
        MobileEmbarkAddLU(5008),
        MobileEmbarkRemoveLU(5009),
        MobileDisembarkFinishLU(5010),
        MobileOutboundTruckAddLU(5011),
        MobileOutboundTruckClose(5012),
        MobileOutboundTruckRemoveLU(5013),
        MobileReusableContainerInput(5014),
        MobileReusableContainerOutput(5015),
        // #endregion

        LogisticUnitChangeWeight(5030),
        NotFouncLogisticUnitToChangeWeight(5031),
        DeleteHubUser(5032),
        ReturnedLogisticUnit(7000),
        ReturnedShipment(7001),
        IFSTATImporter(7050),

        TaskReleased(10000);

        /**
         * Same private, constructor-only id field as in the other enums.
         */
        private int mValue;

        private ExecutionEventType(int v) {
            this.mValue = v;
        }

        public int id() {
            return this.mValue;
        }

        /**
         * Each call copies values() and walks it front to back until an id matches. Lookups of
         * high ids such as 10000 reach near the end of the list. Unmatched values such as 29, 34
         * or 308 return inboundValidation, which cannot be told apart from a real id 0.
         */
        static public ExecutionEventType fromId(int value) {
            for (ExecutionEventType v : ExecutionEventType.values()) {
                if (v.mValue == value) {
                    return v;
                }
            }
            return ExecutionEventType.inboundValidation;
        }
    }

    /**
     * ToDelete carries id 99 but is the seventh constant, so its ordinal() is 6. Persisting
     * ordinal() instead of id() would give a different number.
     */
    public enum ContainerStatusEnum {
        NotProcessed(0),
        PreSorted(1),
        Reconstructed(2),
        Finished(3),
        Missing(4),
        ReOpenFinishedContainer(5),
        ToDelete(99);
        private int mValue;

        private ContainerStatusEnum(int v) {
            this.mValue = v;
        }

        public int id() {
            return this.mValue;
        }

        /**
         * Unknown ids fall back to NotProcessed. fromId(6) returns NotProcessed even though 6 is
         * ToDelete's ordinal, while fromId(99) returns ToDelete.
         */
        static public ContainerStatusEnum fromId(int value) {
            for (ContainerStatusEnum v : ContainerStatusEnum.values()) {
                if (v.mValue == value) {
                    return v;
                }
            }
            return NotProcessed;
        }
    }

    /**
     * Ids run 0 to 3 in declaration order.
     */
    public enum TypeReconstructionEnum {
        LooseCartons(0),
        ReconParcels(1),
        ReconPallets(2),
        Any(3);

        private int mValue;

        private TypeReconstructionEnum(int v) {
            this.mValue = v;
        }

        public int id() {
            return this.mValue;
        }

        /**
         * Unknown ids fall back to LooseCartons, the same constant as a genuine id 0.
         */
        static public TypeReconstructionEnum fromId(int value) {
            for (TypeReconstructionEnum v : TypeReconstructionEnum.values()) {
                if (v.mValue == value) {
                    return v;
                }
            }
            return LooseCartons;
        }
    }

    /**
     * Ids run 0 to 7 in declaration order, with None at 0.
     */
    public enum DialogResult {
        None(0),
        OK(1),
        Cancel(2),
        Abort(3),
        Retry(4),
        Ignore(5),
        Yes(6),
        No(7);

        private int mValue;

        private DialogResult(int v) {
            this.mValue = v;
        }

        public int id() {
            return this.mValue;
        }

        /**
         * Unknown ids fall back to None: fromId(8) and fromId(-1) both return None.
         */
        static public DialogResult fromId(int value) {
            for (DialogResult v : DialogResult.values()) {
                if (v.mValue == value) {
                    return v;
                }
            }
            return None;
        }
    }

    public enum OutBoundTruckStatus {
        Pending(0),  // empty or loading cartons
        Released(1),  // Plannified All containers, can be processed or file to do import
        Closed(2);          // All containers are processed and ready to go

        private int mValue;

        private OutBoundTruckStatus(int v) {
            this.mValue = v;
        }

        public int id() {
            return this.mValue;
        }

        /**
         * Unknown ids fall back to Pending: fromId(3) returns Pending, the same as a genuine id 0.
         */
        static public OutBoundTruckStatus fromId(int value) {
            for (OutBoundTruckStatus v : OutBoundTruckStatus.values()) {
                if (v.mValue == value) {
                    return v;
                }
            }
            return Pending;
        }
    }
}
