/*
 * Backs the ContainerOutboundTrailerModelEntity model with a Realm table row. Its realmGet$ and
 * realmSet$ accessors read and write the row's sixteen columns through a ProxyState and a cached
 * set of column indexes, instead of using plain fields. Static helpers describe the table schema
 * and create or update rows from a JSONObject or a streaming JsonReader. Others copy unmanaged
 * objects in (copy, copyOrUpdate, update), bulk-write them through native table calls (insert,
 * insertOrUpdate), and copy managed rows back out (createDetachedCopy). A proxy only works after
 * realm$injectObjectContext has pulled the realm, row and column info from the thread-local object
 * context, which the helpers here fill just before building a proxy and clear in a finally block.
 * ContainerId is the integer primary key: it is fixed when the row is created, and its setter
 * throws after that.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class ContainerOutboundTrailerModelEntityRealmProxy extends ContainerOutboundTrailerModelEntity
    implements RealmObjectProxy, ContainerOutboundTrailerModelEntityRealmProxyInterface {

    /**
     * Caches the native column index of each of the sixteen persisted properties, resolved by
     * property name against the live schema, so the accessors avoid a name lookup on every read or
     * write.
     */
    static final class ContainerOutboundTrailerModelEntityColumnInfo extends ColumnInfo {
        /**
         * Each field below holds the column index for the property its name starts with. The
         * values are filled by name, so they stay correct even when the table's physical column
         * order differs from the declaration order here.
         */
        long ContainerIdIndex;
        long OutboundTruckIdIndex;
        long OutboundTruckIdentificationIndex;
        long ContainerSSCCIndex;
        long ReconstructionTypeIdIndex;
        long MessageIndex;
        long UpdatedOnIndex;
        long UpdatedByIndex;
        long WaveIdIndex;
        long LaneIndex;
        long OutboundConsignmentIdIndex;
        long LoadedToOutboundLaneIndex;
        long LoadedToOutboundLaneByIndex;
        long LoadedToOutboundLaneOnIndex;
        long ShipmentsIndex;
        long RowVersionIndex;

        /**
         * Resolves every column index from the schema entry for the table named
         * ContainerOutboundTrailerModelEntity. That name has to match the one registered by
         * createExpectedObjectSchemaInfo and returned by getSimpleClassName.
         */
        ContainerOutboundTrailerModelEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // The number handed to the base class equals the number of addColumnDetails calls
            // below; adding a property means raising it along with a new call here and a new line
            // in copy.
            super(16);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ContainerOutboundTrailerModelEntity");
            // addColumnDetails records the property's details in the base class and returns the
            // index that the accessors pass to the row on each read or write.
            this.ContainerIdIndex = addColumnDetails("ContainerId", objectSchemaInfo);
            this.OutboundTruckIdIndex = addColumnDetails("OutboundTruckId", objectSchemaInfo);
            this.OutboundTruckIdentificationIndex = addColumnDetails("OutboundTruckIdentification", objectSchemaInfo);
            this.ContainerSSCCIndex = addColumnDetails("ContainerSSCC", objectSchemaInfo);
            this.ReconstructionTypeIdIndex = addColumnDetails("ReconstructionTypeId", objectSchemaInfo);
            this.MessageIndex = addColumnDetails("Message", objectSchemaInfo);
            this.UpdatedOnIndex = addColumnDetails("UpdatedOn", objectSchemaInfo);
            this.UpdatedByIndex = addColumnDetails("UpdatedBy", objectSchemaInfo);
            this.WaveIdIndex = addColumnDetails("WaveId", objectSchemaInfo);
            this.LaneIndex = addColumnDetails("Lane", objectSchemaInfo);
            this.OutboundConsignmentIdIndex = addColumnDetails("OutboundConsignmentId", objectSchemaInfo);
            this.LoadedToOutboundLaneIndex = addColumnDetails("LoadedToOutboundLane", objectSchemaInfo);
            this.LoadedToOutboundLaneByIndex = addColumnDetails("LoadedToOutboundLaneBy", objectSchemaInfo);
            this.LoadedToOutboundLaneOnIndex = addColumnDetails("LoadedToOutboundLaneOn", objectSchemaInfo);
            this.ShipmentsIndex = addColumnDetails("Shipments", objectSchemaInfo);
            this.RowVersionIndex = addColumnDetails("RowVersion", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base class takes the source and the
         * mutability flag, then copy(src, this) duplicates the sixteen index fields, which live
         * only in this subclass.
         */
        ContainerOutboundTrailerModelEntityColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ContainerOutboundTrailerModelEntityColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast to this subclass, so a ColumnInfo from another model type
            // throws ClassCastException. Every index field must be listed here, or the copy keeps
            // the Java default of zero for the missing one.
            final ContainerOutboundTrailerModelEntityColumnInfo src = (ContainerOutboundTrailerModelEntityColumnInfo) rawSrc;
            final ContainerOutboundTrailerModelEntityColumnInfo dst = (ContainerOutboundTrailerModelEntityColumnInfo) rawDst;
            dst.ContainerIdIndex = src.ContainerIdIndex;
            dst.OutboundTruckIdIndex = src.OutboundTruckIdIndex;
            dst.OutboundTruckIdentificationIndex = src.OutboundTruckIdentificationIndex;
            dst.ContainerSSCCIndex = src.ContainerSSCCIndex;
            dst.ReconstructionTypeIdIndex = src.ReconstructionTypeIdIndex;
            dst.MessageIndex = src.MessageIndex;
            dst.UpdatedOnIndex = src.UpdatedOnIndex;
            dst.UpdatedByIndex = src.UpdatedByIndex;
            dst.WaveIdIndex = src.WaveIdIndex;
            dst.LaneIndex = src.LaneIndex;
            dst.OutboundConsignmentIdIndex = src.OutboundConsignmentIdIndex;
            dst.LoadedToOutboundLaneIndex = src.LoadedToOutboundLaneIndex;
            dst.LoadedToOutboundLaneByIndex = src.LoadedToOutboundLaneByIndex;
            dst.LoadedToOutboundLaneOnIndex = src.LoadedToOutboundLaneOnIndex;
            dst.ShipmentsIndex = src.ShipmentsIndex;
            dst.RowVersionIndex = src.RowVersionIndex;
        }
    }

    /**
     * Built once at class load by createExpectedObjectSchemaInfo and handed out unchanged by
     * getExpectedObjectSchemaInfo. It describes the table as this class expects to find it.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column indexes for the realm this proxy belongs to, taken from the object context. Stays
     * null until realm$injectObjectContext runs.
     */
    private ContainerOutboundTrailerModelEntityColumnInfo columnInfo;
    /**
     * Holds the realm, the row, and the construction and default-value flags. The setters check
     * isUnderConstruction to choose between a default-flagged table write and a normal row write.
     */
    private ProxyState<ContainerOutboundTrailerModelEntity> proxyState;
    /**
     * Persisted property names in schema order, exposed read-only through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The order here matches both the ColumnInfo constructor and
        // createExpectedObjectSchemaInfo; keep the three lists in step when a property is added or
        // removed.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("ContainerId");
        fieldNames.add("OutboundTruckId");
        fieldNames.add("OutboundTruckIdentification");
        fieldNames.add("ContainerSSCC");
        fieldNames.add("ReconstructionTypeId");
        fieldNames.add("Message");
        fieldNames.add("UpdatedOn");
        fieldNames.add("UpdatedBy");
        fieldNames.add("WaveId");
        fieldNames.add("Lane");
        fieldNames.add("OutboundConsignmentId");
        fieldNames.add("LoadedToOutboundLane");
        fieldNames.add("LoadedToOutboundLaneBy");
        fieldNames.add("LoadedToOutboundLaneOn");
        fieldNames.add("Shipments");
        fieldNames.add("RowVersion");
        // The list is wrapped as unmodifiable, so callers of getFieldNames cannot change the
        // shared static list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * setConstructionFinished dereferences proxyState, so the context must already be injected by
     * the time this body runs, or this line throws NullPointerException. Any setter call made
     * before this point takes the under-construction branch of that setter.
     */
    ContainerOutboundTrailerModelEntityRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // A second call returns early, so a proxy that is already bound keeps its original realm
        // and row.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local. The helpers in this class fill it immediately before
        // constructing a proxy and clear it in a finally block, so what is read here belongs to
        // the proxy being built on this thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with this model's ColumnInfo, as copyOrUpdate
        // and createOrUpdateUsingJsonObject do.
        this.columnInfo = (ContainerOutboundTrailerModelEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ContainerOutboundTrailerModelEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Both contexts filled in this class pass false here, so setter calls made while those
        // proxies are being built are ignored and the row keeps its values.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Exclude fields are recorded along with the rest; both callers here pass an empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$ContainerId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.ContainerIdIndex);
    }

    /**
     * On a managed proxy the key can only be "set" during construction, where the call returns
     * without writing. The key itself is written when the row is created, through
     * createObjectInternal or createRowWithPrimaryKey.
     */
    public void realmSet$ContainerId(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs before the throw, so an unusable realm reports that problem
        // first instead of the primary key error.
        proxyState.getRealm$realm().checkIfValid();
        // Primary key cannot be changed after object was created.
        throw new io.realm.exceptions.RealmException("Primary key field 'ContainerId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public Integer realmGet$OutboundTruckId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.OutboundTruckIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.OutboundTruckIdIndex);
    }

    /**
     * During construction the value goes through the table with the default flag set, and only
     * when the context accepts defaults. After construction it goes to the row, with null mapped
     * to setNull. For example, realmSet$OutboundTruckId(null) on a live proxy clears the cell, and
     * realmGet$OutboundTruckId then returns null.
     */
    public void realmSet$OutboundTruckId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are not accepted, construction-time calls are dropped, so the row
            // keeps whatever was written when it was created.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true marks the write as a default value. The row index is passed
                // explicitly because this write goes through the table, not through the row
                // accessor.
                row.getTable().setNull(columnInfo.OutboundTruckIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.OutboundTruckIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Normal path once construction has finished: validate the realm, then write the cell.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.OutboundTruckIdIndex);
        } else {
            // setLong takes a long, so the Integer is unboxed and widened before the write.
            proxyState.getRow$realm().setLong(columnInfo.OutboundTruckIdIndex, (long) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$OutboundTruckIdentification() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.OutboundTruckIdentificationIndex);
    }

    /**
     * Same two branches as the Integer setter: a default-flagged table write during construction
     * when defaults are accepted, otherwise a validated row write, with null stored as a null
     * cell.
     */
    public void realmSet$OutboundTruckIdentification(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.OutboundTruckIdentificationIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.OutboundTruckIdentificationIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.OutboundTruckIdentificationIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.OutboundTruckIdentificationIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$ContainerSSCC() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ContainerSSCCIndex);
    }

    /**
     * Construction-time writes go through the table with the default flag, and later writes go
     * through the row. Null clears the cell on both paths.
     */
    public void realmSet$ContainerSSCC(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ContainerSSCCIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ContainerSSCCIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ContainerSSCCIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ContainerSSCCIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$ReconstructionTypeId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.ReconstructionTypeIdIndex);
    }

    /**
     * The parameter is a primitive int, so there is no null branch. The value is widened to long
     * for both the construction-time table write and the normal row write.
     */
    public void realmSet$ReconstructionTypeId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.ReconstructionTypeIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.ReconstructionTypeIdIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$Message() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.MessageIndex);
    }

    /**
     * Follows the nullable-string pattern. Passing null on a live proxy stores a null cell, not an
     * empty string.
     */
    public void realmSet$Message(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.MessageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.MessageIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.MessageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.MessageIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Date realmGet$UpdatedOn() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.UpdatedOnIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.UpdatedOnIndex);
    }

    /**
     * Dates use the same branches as the other nullable setters, calling setDate on the table
     * during construction and on the row afterwards.
     */
    public void realmSet$UpdatedOn(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.UpdatedOnIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.UpdatedOnIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.UpdatedOnIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.UpdatedOnIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$UpdatedBy() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.UpdatedByIndex);
    }

    /**
     * Nullable string setter. Nothing here limits the length or content of the text; null clears
     * the cell.
     */
    public void realmSet$UpdatedBy(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.UpdatedByIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.UpdatedByIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.UpdatedByIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.UpdatedByIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$WaveId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.WaveIdIndex);
    }

    /**
     * Primitive setter with no null case. During construction it writes only when the context
     * accepts defaults.
     */
    public void realmSet$WaveId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.WaveIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.WaveIdIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$Lane() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.LaneIndex);
    }

    /**
     * Nullable string setter with the same construction and live branches as the other string
     * setters.
     */
    public void realmSet$Lane(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LaneIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.LaneIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LaneIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.LaneIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$OutboundConsignmentId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.OutboundConsignmentIdIndex);
    }

    /**
     * Primitive int setter. The JSON paths reject a null for this property before this setter is
     * reached.
     */
    public void realmSet$OutboundConsignmentId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.OutboundConsignmentIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.OutboundConsignmentIdIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$LoadedToOutboundLane() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.LoadedToOutboundLaneIndex);
    }

    /**
     * Boolean setter. The construction path writes a default-flagged value through the table; the
     * normal path writes it to the row after validation.
     */
    public void realmSet$LoadedToOutboundLane(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.LoadedToOutboundLaneIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.LoadedToOutboundLaneIndex, (boolean) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$LoadedToOutboundLaneBy() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.LoadedToOutboundLaneByIndex);
    }

    /**
     * Nullable string setter; null clears the cell on a live proxy.
     */
    public void realmSet$LoadedToOutboundLaneBy(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LoadedToOutboundLaneByIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.LoadedToOutboundLaneByIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LoadedToOutboundLaneByIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.LoadedToOutboundLaneByIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Date realmGet$LoadedToOutboundLaneOn() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.LoadedToOutboundLaneOnIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.LoadedToOutboundLaneOnIndex);
    }

    /**
     * Nullable date setter, writing through setDate or setNull depending on the value.
     */
    public void realmSet$LoadedToOutboundLaneOn(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LoadedToOutboundLaneOnIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.LoadedToOutboundLaneOnIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LoadedToOutboundLaneOnIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.LoadedToOutboundLaneOnIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$Shipments() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ShipmentsIndex);
    }

    /**
     * Nullable string setter, following the same pattern as the other text properties.
     */
    public void realmSet$Shipments(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ShipmentsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ShipmentsIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ShipmentsIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ShipmentsIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$RowVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.RowVersionIndex);
    }

    /**
     * Nullable string setter; the last property in schema order.
     */
    public void realmSet$RowVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.RowVersionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.RowVersionIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.RowVersionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.RowVersionIndex, value);
        }
    }

    /**
     * Describes the expected table: 16 persisted properties and 0 computed ones. Each call passes
     * a name and a type, then the primary-key, indexed and required flags. Required is true
     * exactly for the properties with primitive accessors (int and boolean) and false for the
     * Integer, String and Date ones, which matches the getters that check for null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ContainerOutboundTrailerModelEntity", 16, 0);
        // ContainerId is both the primary key and indexed; findFirstLong and nativeFindFirstInt in
        // the write paths below search on it.
        builder.addPersistedProperty("ContainerId", RealmFieldType.INTEGER, true, true, true);
        // Nullable integer, so the table can hold a null here, unlike the required int columns.
        builder.addPersistedProperty("OutboundTruckId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("OutboundTruckIdentification", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ContainerSSCC", RealmFieldType.STRING, false, false, false);
        // Required int: the JSON readers below throw on a null for this property.
        builder.addPersistedProperty("ReconstructionTypeId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("Message", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("UpdatedOn", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("UpdatedBy", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("WaveId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("Lane", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("OutboundConsignmentId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("LoadedToOutboundLane", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("LoadedToOutboundLaneBy", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("LoadedToOutboundLaneOn", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("Shipments", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("RowVersion", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema built at class load; each call returns the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh ColumnInfo against the supplied schema, which must already contain this
     * model's table.
     */
    public static ContainerOutboundTrailerModelEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ContainerOutboundTrailerModelEntityColumnInfo(schemaInfo);
    }

    /**
     * Returns the unmodifiable list of persisted property names in schema order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Writes one JSON object into the realm and returns the managed result. When update is set and
     * a non-null ContainerId matches a row, that row is wrapped and overwritten; otherwise a new
     * row is created with the JSON's ContainerId. Keys absent from the JSON leave the column
     * untouched, explicit nulls clear nullable columns, and an explicit null on a required column
     * throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static ContainerOutboundTrailerModelEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passed to createObjectInternal so that no property is excluded from the new object.
        final List<String> excludeFields = Collections.<String> emptyList();
        ContainerOutboundTrailerModelEntity obj = null;
        if (update) {
            Table table = realm.getTable(ContainerOutboundTrailerModelEntity.class);
            ContainerOutboundTrailerModelEntityColumnInfo columnInfo = (ContainerOutboundTrailerModelEntityColumnInfo) realm.getSchema().getColumnInfo(ContainerOutboundTrailerModelEntity.class);
            long pkColumnIndex = columnInfo.ContainerIdIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is missing, so an absent or null
            // ContainerId skips the lookup and leaves rowIndex at NO_MATCH. The absent case then
            // throws further down.
            if (!json.isNull("ContainerId")) {
                // findFirstLong returns NO_MATCH when no row has this key, which sends control to
                // the create branch.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("ContainerId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy constructor reads this thread-local context, so the context is filled
                // right before new and cleared in finally, even if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds the found row with this model's ColumnInfo. False means setter calls
                    // made during construction are ignored rather than written as defaults, and no
                    // fields are excluded.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ContainerOutboundTrailerModelEntity.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ContainerOutboundTrailerModelEntityRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched, so a new row is created.
        if (obj == null) {
            if (json.has("ContainerId")) {
                if (json.isNull("ContainerId")) {
                    obj = (io.realm.ContainerOutboundTrailerModelEntityRealmProxy) realm.createObjectInternal(ContainerOutboundTrailerModelEntity.class, null, true, excludeFields);
                } else {
                    // getInt reads the key. The true argument lets the new object's construction
                    // write default values.
                    obj = (io.realm.ContainerOutboundTrailerModelEntityRealmProxy) realm.createObjectInternal(ContainerOutboundTrailerModelEntity.class, json.getInt("ContainerId"), true, excludeFields);
                }
            } else {
                // A new row cannot be created without a key, so a JSON object lacking ContainerId
                // is rejected.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'ContainerId'.");
            }
        }

        // obj is a managed proxy on both paths and construction has finished, so each setter call
        // below writes straight to the row.
        final ContainerOutboundTrailerModelEntityRealmProxyInterface objProxy = (ContainerOutboundTrailerModelEntityRealmProxyInterface) obj;
        // has decides whether the column is touched at all; isNull then separates an explicit null
        // from a value. For example, {"OutboundTruckId": null} clears the cell, while leaving the
        // key out keeps an updated row's old value.
        if (json.has("OutboundTruckId")) {
            if (json.isNull("OutboundTruckId")) {
                objProxy.realmSet$OutboundTruckId(null);
            } else {
                objProxy.realmSet$OutboundTruckId((int) json.getInt("OutboundTruckId"));
            }
        }
        if (json.has("OutboundTruckIdentification")) {
            if (json.isNull("OutboundTruckIdentification")) {
                objProxy.realmSet$OutboundTruckIdentification(null);
            } else {
                objProxy.realmSet$OutboundTruckIdentification((String) json.getString("OutboundTruckIdentification"));
            }
        }
        if (json.has("ContainerSSCC")) {
            if (json.isNull("ContainerSSCC")) {
                objProxy.realmSet$ContainerSSCC(null);
            } else {
                objProxy.realmSet$ContainerSSCC((String) json.getString("ContainerSSCC"));
            }
        }
        // Required column: a JSON null throws, and the columns set earlier in this method stay
        // written in the row.
        if (json.has("ReconstructionTypeId")) {
            if (json.isNull("ReconstructionTypeId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ReconstructionTypeId' to null.");
            } else {
                objProxy.realmSet$ReconstructionTypeId((int) json.getInt("ReconstructionTypeId"));
            }
        }
        if (json.has("Message")) {
            if (json.isNull("Message")) {
                objProxy.realmSet$Message(null);
            } else {
                objProxy.realmSet$Message((String) json.getString("Message"));
            }
        }
        if (json.has("UpdatedOn")) {
            if (json.isNull("UpdatedOn")) {
                objProxy.realmSet$UpdatedOn(null);
            } else {
                // Dates accept two shapes. A string is parsed by JsonUtils.stringToDate; anything
                // else is read with getLong as milliseconds since the epoch, so 86400000 becomes
                // one day after the epoch.
                Object timestamp = json.get("UpdatedOn");
                if (timestamp instanceof String) {
                    objProxy.realmSet$UpdatedOn(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$UpdatedOn(new Date(json.getLong("UpdatedOn")));
                }
            }
        }
        if (json.has("UpdatedBy")) {
            if (json.isNull("UpdatedBy")) {
                objProxy.realmSet$UpdatedBy(null);
            } else {
                objProxy.realmSet$UpdatedBy((String) json.getString("UpdatedBy"));
            }
        }
        if (json.has("WaveId")) {
            if (json.isNull("WaveId")) {
                // Same rule as ReconstructionTypeId: a null for this required int throws after
                // earlier columns have been written.
                throw new IllegalArgumentException("Trying to set non-nullable field 'WaveId' to null.");
            } else {
                objProxy.realmSet$WaveId((int) json.getInt("WaveId"));
            }
        }
        if (json.has("Lane")) {
            if (json.isNull("Lane")) {
                objProxy.realmSet$Lane(null);
            } else {
                objProxy.realmSet$Lane((String) json.getString("Lane"));
            }
        }
        if (json.has("OutboundConsignmentId")) {
            if (json.isNull("OutboundConsignmentId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'OutboundConsignmentId' to null.");
            } else {
                objProxy.realmSet$OutboundConsignmentId((int) json.getInt("OutboundConsignmentId"));
            }
        }
        if (json.has("LoadedToOutboundLane")) {
            if (json.isNull("LoadedToOutboundLane")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'LoadedToOutboundLane' to null.");
            } else {
                // getBoolean accepts a JSON boolean, and org.json also accepts the strings true
                // and false in any letter case.
                objProxy.realmSet$LoadedToOutboundLane((boolean) json.getBoolean("LoadedToOutboundLane"));
            }
        }
        if (json.has("LoadedToOutboundLaneBy")) {
            if (json.isNull("LoadedToOutboundLaneBy")) {
                objProxy.realmSet$LoadedToOutboundLaneBy(null);
            } else {
                objProxy.realmSet$LoadedToOutboundLaneBy((String) json.getString("LoadedToOutboundLaneBy"));
            }
        }
        if (json.has("LoadedToOutboundLaneOn")) {
            if (json.isNull("LoadedToOutboundLaneOn")) {
                objProxy.realmSet$LoadedToOutboundLaneOn(null);
            } else {
                // Same two-shape date handling as UpdatedOn: a string is parsed, and a number is
                // taken as epoch milliseconds.
                Object timestamp = json.get("LoadedToOutboundLaneOn");
                if (timestamp instanceof String) {
                    objProxy.realmSet$LoadedToOutboundLaneOn(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$LoadedToOutboundLaneOn(new Date(json.getLong("LoadedToOutboundLaneOn")));
                }
            }
        }
        if (json.has("Shipments")) {
            if (json.isNull("Shipments")) {
                objProxy.realmSet$Shipments(null);
            } else {
                objProxy.realmSet$Shipments((String) json.getString("Shipments"));
            }
        }
        if (json.has("RowVersion")) {
            if (json.isNull("RowVersion")) {
                objProxy.realmSet$RowVersion(null);
            } else {
                objProxy.realmSet$RowVersion((String) json.getString("RowVersion"));
            }
        }
        // Returns the proxy that was found or created, now carrying the JSON's values.
        return obj;
    }

    /**
     * Reads one JSON object token by token into an unmanaged model instance, then persists it with
     * copyToRealm. No row exists until the whole object has been read and the key check has
     * passed.
     */
    @SuppressWarnings("cast")
    public static ContainerOutboundTrailerModelEntity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model object, not a proxy: the setters below act on the unmanaged instance and
        // do not touch the realm.
        ContainerOutboundTrailerModelEntity obj = new ContainerOutboundTrailerModelEntity();
        final ContainerOutboundTrailerModelEntityRealmProxyInterface objProxy = (ContainerOutboundTrailerModelEntityRealmProxyInterface) obj;
        // The stream must be positioned at the start of an object; the matching endObject call
        // follows the loop.
        reader.beginObject();
        // Records whether ContainerId appeared, because the key is only checked after the loop.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("ContainerId")) {
                // The null token is consumed before throwing so the reader is not left sitting on
                // it. Every required property in this loop uses the same skip-then-throw order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ContainerId' to null.");
                } else {
                    // Setting the key is allowed here because obj is unmanaged; on a managed proxy
                    // the same call would throw.
                    objProxy.realmSet$ContainerId((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("OutboundTruckId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Nullable properties consume the null token and store null.
                    reader.skipValue();
                    objProxy.realmSet$OutboundTruckId(null);
                } else {
                    objProxy.realmSet$OutboundTruckId((int) reader.nextInt());
                }
            } else if (name.equals("OutboundTruckIdentification")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$OutboundTruckIdentification(null);
                } else {
                    objProxy.realmSet$OutboundTruckIdentification((String) reader.nextString());
                }
            } else if (name.equals("ContainerSSCC")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ContainerSSCC(null);
                } else {
                    objProxy.realmSet$ContainerSSCC((String) reader.nextString());
                }
            } else if (name.equals("ReconstructionTypeId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ReconstructionTypeId' to null.");
                } else {
                    objProxy.realmSet$ReconstructionTypeId((int) reader.nextInt());
                }
            } else if (name.equals("Message")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$Message(null);
                } else {
                    objProxy.realmSet$Message((String) reader.nextString());
                }
            } else if (name.equals("UpdatedOn")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$UpdatedOn(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric timestamp is read as milliseconds, and only values above -1 are
                    // stored, so a negative number leaves the property as it was. For example,
                    // 1500 sets a date 1.5 seconds after the epoch, while -1 sets nothing.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$UpdatedOn(new Date(timestamp));
                    }
                } else {
                    // Any other token is read as a string and parsed by JsonUtils.stringToDate.
                    objProxy.realmSet$UpdatedOn((Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("UpdatedBy")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$UpdatedBy(null);
                } else {
                    objProxy.realmSet$UpdatedBy((String) reader.nextString());
                }
            } else if (name.equals("WaveId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'WaveId' to null.");
                } else {
                    objProxy.realmSet$WaveId((int) reader.nextInt());
                }
            } else if (name.equals("Lane")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$Lane(null);
                } else {
                    objProxy.realmSet$Lane((String) reader.nextString());
                }
            } else if (name.equals("OutboundConsignmentId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'OutboundConsignmentId' to null.");
                } else {
                    objProxy.realmSet$OutboundConsignmentId((int) reader.nextInt());
                }
            } else if (name.equals("LoadedToOutboundLane")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'LoadedToOutboundLane' to null.");
                } else {
                    // nextBoolean expects a JSON true or false token here.
                    objProxy.realmSet$LoadedToOutboundLane((boolean) reader.nextBoolean());
                }
            } else if (name.equals("LoadedToOutboundLaneBy")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$LoadedToOutboundLaneBy(null);
                } else {
                    objProxy.realmSet$LoadedToOutboundLaneBy((String) reader.nextString());
                }
            } else if (name.equals("LoadedToOutboundLaneOn")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$LoadedToOutboundLaneOn(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Same numeric rule as UpdatedOn: only timestamps above -1 are applied.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$LoadedToOutboundLaneOn(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$LoadedToOutboundLaneOn((Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("Shipments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$Shipments(null);
                } else {
                    objProxy.realmSet$Shipments((String) reader.nextString());
                }
            } else if (name.equals("RowVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$RowVersion(null);
                } else {
                    objProxy.realmSet$RowVersion((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped along with their values, so extra properties in the
                // stream do not fail the read.
                reader.skipValue();
            }
        }
        // Closes the object so the reader is left positioned after it for the caller.
        reader.endObject();
        // Because the key check comes after the whole object is read, a missing ContainerId is
        // reported only once the stream has moved past the object.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'ContainerId'.");
        }
        // Hands the unmanaged object to the realm to become a managed row. The returned value is
        // the managed object, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the one given. An object already managed by a realm at the same
     * path is returned as is, and one from a realm on another thread is rejected. Otherwise, when
     * update is set and a row already holds the same ContainerId, that row is wrapped and
     * overwritten through update; in every other case copy creates a new row.
     */
    public static ContainerOutboundTrailerModelEntity copyOrUpdate(Realm realm, ContainerOutboundTrailerModelEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Unmanaged proxies have no realm, so they skip these checks and are copied.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so the same file opened on another thread
                // is still rejected.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file on the same thread means the object is already in this realm, so
                // nothing is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the managed object made for it during one copy run,
        // so a source seen twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ContainerOutboundTrailerModelEntity) cachedRealmObject;
        }

        ContainerOutboundTrailerModelEntity realmObject = null;
        // Starts as the caller's flag and is cleared when no existing row has the key, which
        // routes the object to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ContainerOutboundTrailerModelEntity.class);
            ContainerOutboundTrailerModelEntityColumnInfo columnInfo = (ContainerOutboundTrailerModelEntityColumnInfo) realm.getSchema().getColumnInfo(ContainerOutboundTrailerModelEntity.class);
            long pkColumnIndex = columnInfo.ContainerIdIndex;
            // Looks up the row by the source's ContainerId, read through the proxy interface so
            // both managed and unmanaged sources work.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Same context pattern as the JSON path: fill the context, construct the
                    // proxy, clear it in finally.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ContainerOutboundTrailerModelEntity.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.ContainerOutboundTrailerModelEntityRealmProxy();
                    // Recorded before update runs, so later lookups for the same source return
                    // this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // update overwrites the row that was found; copy creates a new one.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's ContainerId and copies the other fifteen properties
     * onto it. A cached result for the same source is returned instead of creating a second row.
     */
    public static ContainerOutboundTrailerModelEntity copy(Realm realm, ContainerOutboundTrailerModelEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ContainerOutboundTrailerModelEntity) cachedRealmObject;
        }

        // False means defaults are not accepted, so setter calls made during construction leave
        // the new row's cells as created, and the values copied below are the ones kept.
        ContainerOutboundTrailerModelEntity realmObject = realm.createObjectInternal(ContainerOutboundTrailerModelEntity.class, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) newObject).realmGet$ContainerId(), false, Collections.<String>emptyList());
        // Cached before the properties are copied, so from this point the managed object can be
        // found for this source.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ContainerOutboundTrailerModelEntityRealmProxyInterface realmObjectSource = (ContainerOutboundTrailerModelEntityRealmProxyInterface) newObject;
        ContainerOutboundTrailerModelEntityRealmProxyInterface realmObjectCopy = (ContainerOutboundTrailerModelEntityRealmProxyInterface) realmObject;

        // ContainerId is not copied: it was set at creation, and the managed setter throws if it
        // is called again. Nullable values, null included, are copied as they are.
        realmObjectCopy.realmSet$OutboundTruckId(realmObjectSource.realmGet$OutboundTruckId());
        realmObjectCopy.realmSet$OutboundTruckIdentification(realmObjectSource.realmGet$OutboundTruckIdentification());
        realmObjectCopy.realmSet$ContainerSSCC(realmObjectSource.realmGet$ContainerSSCC());
        realmObjectCopy.realmSet$ReconstructionTypeId(realmObjectSource.realmGet$ReconstructionTypeId());
        realmObjectCopy.realmSet$Message(realmObjectSource.realmGet$Message());
        realmObjectCopy.realmSet$UpdatedOn(realmObjectSource.realmGet$UpdatedOn());
        realmObjectCopy.realmSet$UpdatedBy(realmObjectSource.realmGet$UpdatedBy());
        realmObjectCopy.realmSet$WaveId(realmObjectSource.realmGet$WaveId());
        realmObjectCopy.realmSet$Lane(realmObjectSource.realmGet$Lane());
        realmObjectCopy.realmSet$OutboundConsignmentId(realmObjectSource.realmGet$OutboundConsignmentId());
        realmObjectCopy.realmSet$LoadedToOutboundLane(realmObjectSource.realmGet$LoadedToOutboundLane());
        realmObjectCopy.realmSet$LoadedToOutboundLaneBy(realmObjectSource.realmGet$LoadedToOutboundLaneBy());
        realmObjectCopy.realmSet$LoadedToOutboundLaneOn(realmObjectSource.realmGet$LoadedToOutboundLaneOn());
        realmObjectCopy.realmSet$Shipments(realmObjectSource.realmGet$Shipments());
        realmObjectCopy.realmSet$RowVersion(realmObjectSource.realmGet$RowVersion());
        return realmObject;
    }

    /**
     * Writes one object through native table calls and returns its row index, without creating a
     * proxy. It only creates rows: an existing row with the same ContainerId makes it throw.
     */
    public static long insert(Realm realm, ContainerOutboundTrailerModelEntity object, Map<RealmModel,Long> cache) {
        // An object already managed by a realm at this path is not written again; its current row
        // index is returned.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ContainerOutboundTrailerModelEntity.class);
        // The native pointer is fetched once and reused by each nativeSet call below.
        long tableNativePtr = table.getNativePtr();
        ContainerOutboundTrailerModelEntityColumnInfo columnInfo = (ContainerOutboundTrailerModelEntityColumnInfo) realm.getSchema().getColumnInfo(ContainerOutboundTrailerModelEntity.class);
        long pkColumnIndex = columnInfo.ContainerIdIndex;
        long rowIndex = Table.NO_MATCH;
        // The int key is boxed to an Object so it can be reported by the duplicate-key exception.
        Object primaryKeyValue = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
        }
        // No row has this key yet, so a new row is created with the key already in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
        } else {
            // An existing key makes throwDuplicatePrimaryKeyException throw, so nothing below runs
            // and the existing row is left unchanged.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Caches the source object's row index so that later calls sharing this cache can map the
        // object to its row.
        cache.put(object, rowIndex);
        // Nullable properties are written only when non-null; on a freshly created row, skipping a
        // null leaves the cell at its initial value.
        Integer realmGet$OutboundTruckId = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundTruckId();
        if (realmGet$OutboundTruckId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.OutboundTruckIdIndex, rowIndex, realmGet$OutboundTruckId, false);
        }
        String realmGet$OutboundTruckIdentification = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundTruckIdentification();
        if (realmGet$OutboundTruckIdentification != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.OutboundTruckIdentificationIndex, rowIndex, realmGet$OutboundTruckIdentification, false);
        }
        String realmGet$ContainerSSCC = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerSSCC();
        if (realmGet$ContainerSSCC != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ContainerSSCCIndex, rowIndex, realmGet$ContainerSSCC, false);
        }
        // Required primitive columns are written unconditionally. The final false on each native
        // call is the default-value flag, so these count as ordinary writes.
        Table.nativeSetLong(tableNativePtr, columnInfo.ReconstructionTypeIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ReconstructionTypeId(), false);
        String realmGet$Message = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Message();
        if (realmGet$Message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.MessageIndex, rowIndex, realmGet$Message, false);
        }
        Date realmGet$UpdatedOn = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$UpdatedOn();
        if (realmGet$UpdatedOn != null) {
            // Dates are stored as milliseconds taken from Date.getTime; new Date(2500) is written
            // as 2500.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, realmGet$UpdatedOn.getTime(), false);
        }
        String realmGet$UpdatedBy = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$UpdatedBy();
        if (realmGet$UpdatedBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.UpdatedByIndex, rowIndex, realmGet$UpdatedBy, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.WaveIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$WaveId(), false);
        String realmGet$Lane = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Lane();
        if (realmGet$Lane != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LaneIndex, rowIndex, realmGet$Lane, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.OutboundConsignmentIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundConsignmentId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.LoadedToOutboundLaneIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLane(), false);
        String realmGet$LoadedToOutboundLaneBy = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLaneBy();
        if (realmGet$LoadedToOutboundLaneBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LoadedToOutboundLaneByIndex, rowIndex, realmGet$LoadedToOutboundLaneBy, false);
        }
        Date realmGet$LoadedToOutboundLaneOn = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLaneOn();
        if (realmGet$LoadedToOutboundLaneOn != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.LoadedToOutboundLaneOnIndex, rowIndex, realmGet$LoadedToOutboundLaneOn.getTime(), false);
        }
        String realmGet$Shipments = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Shipments();
        if (realmGet$Shipments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ShipmentsIndex, rowIndex, realmGet$Shipments, false);
        }
        String realmGet$RowVersion = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$RowVersion();
        if (realmGet$RowVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, realmGet$RowVersion, false);
        }
        // The returned index refers to the new row, which is now filled with the object's non-null
        // values.
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer, ColumnInfo and key column are fetched once,
     * then each object from the iterator is handled like the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ContainerOutboundTrailerModelEntity.class);
        long tableNativePtr = table.getNativePtr();
        ContainerOutboundTrailerModelEntityColumnInfo columnInfo = (ContainerOutboundTrailerModelEntityColumnInfo) realm.getSchema().getColumnInfo(ContainerOutboundTrailerModelEntity.class);
        long pkColumnIndex = columnInfo.ContainerIdIndex;
        ContainerOutboundTrailerModelEntity object = null;
        while (objects.hasNext()) {
            object = (ContainerOutboundTrailerModelEntity) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice, or that
            // an earlier call sharing the cache already wrote, is written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this realm is recorded under its own row index and not
                    // rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
                } else {
                    // A duplicate key throws out of the loop; rows written for earlier objects in
                    // the iterator stay written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Integer realmGet$OutboundTruckId = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundTruckId();
                if (realmGet$OutboundTruckId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.OutboundTruckIdIndex, rowIndex, realmGet$OutboundTruckId, false);
                }
                String realmGet$OutboundTruckIdentification = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundTruckIdentification();
                if (realmGet$OutboundTruckIdentification != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.OutboundTruckIdentificationIndex, rowIndex, realmGet$OutboundTruckIdentification, false);
                }
                String realmGet$ContainerSSCC = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerSSCC();
                if (realmGet$ContainerSSCC != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ContainerSSCCIndex, rowIndex, realmGet$ContainerSSCC, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.ReconstructionTypeIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ReconstructionTypeId(), false);
                String realmGet$Message = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Message();
                if (realmGet$Message != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.MessageIndex, rowIndex, realmGet$Message, false);
                }
                Date realmGet$UpdatedOn = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$UpdatedOn();
                if (realmGet$UpdatedOn != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, realmGet$UpdatedOn.getTime(), false);
                }
                String realmGet$UpdatedBy = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$UpdatedBy();
                if (realmGet$UpdatedBy != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.UpdatedByIndex, rowIndex, realmGet$UpdatedBy, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.WaveIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$WaveId(), false);
                String realmGet$Lane = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Lane();
                if (realmGet$Lane != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LaneIndex, rowIndex, realmGet$Lane, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.OutboundConsignmentIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundConsignmentId(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.LoadedToOutboundLaneIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLane(), false);
                String realmGet$LoadedToOutboundLaneBy = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLaneBy();
                if (realmGet$LoadedToOutboundLaneBy != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LoadedToOutboundLaneByIndex, rowIndex, realmGet$LoadedToOutboundLaneBy, false);
                }
                Date realmGet$LoadedToOutboundLaneOn = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLaneOn();
                if (realmGet$LoadedToOutboundLaneOn != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.LoadedToOutboundLaneOnIndex, rowIndex, realmGet$LoadedToOutboundLaneOn.getTime(), false);
                }
                String realmGet$Shipments = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Shipments();
                if (realmGet$Shipments != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ShipmentsIndex, rowIndex, realmGet$Shipments, false);
                }
                String realmGet$RowVersion = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$RowVersion();
                if (realmGet$RowVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, realmGet$RowVersion, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same ContainerId is reused instead of rejected, and every
     * column is written, nullable ones included, so the row ends up matching the object.
     */
    public static long insertOrUpdate(Realm realm, ContainerOutboundTrailerModelEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ContainerOutboundTrailerModelEntity.class);
        long tableNativePtr = table.getNativePtr();
        ContainerOutboundTrailerModelEntityColumnInfo columnInfo = (ContainerOutboundTrailerModelEntityColumnInfo) realm.getSchema().getColumnInfo(ContainerOutboundTrailerModelEntity.class);
        long pkColumnIndex = columnInfo.ContainerIdIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
        }
        // Only a missing key creates a row; an existing row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
        }
        cache.put(object, rowIndex);
        Integer realmGet$OutboundTruckId = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundTruckId();
        if (realmGet$OutboundTruckId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.OutboundTruckIdIndex, rowIndex, realmGet$OutboundTruckId, false);
        } else {
            // Null clears the cell here, unlike in insert, because an existing row may hold an old
            // value. For example, a row with OutboundTruckId 7, saved again from an object whose
            // value is null, ends with a null cell.
            Table.nativeSetNull(tableNativePtr, columnInfo.OutboundTruckIdIndex, rowIndex, false);
        }
        String realmGet$OutboundTruckIdentification = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundTruckIdentification();
        if (realmGet$OutboundTruckIdentification != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.OutboundTruckIdentificationIndex, rowIndex, realmGet$OutboundTruckIdentification, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.OutboundTruckIdentificationIndex, rowIndex, false);
        }
        String realmGet$ContainerSSCC = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerSSCC();
        if (realmGet$ContainerSSCC != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ContainerSSCCIndex, rowIndex, realmGet$ContainerSSCC, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ContainerSSCCIndex, rowIndex, false);
        }
        // Required columns are written on both the create and the overwrite path, replacing any
        // earlier value.
        Table.nativeSetLong(tableNativePtr, columnInfo.ReconstructionTypeIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ReconstructionTypeId(), false);
        String realmGet$Message = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Message();
        if (realmGet$Message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.MessageIndex, rowIndex, realmGet$Message, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.MessageIndex, rowIndex, false);
        }
        Date realmGet$UpdatedOn = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$UpdatedOn();
        if (realmGet$UpdatedOn != null) {
            // Non-null dates are stored as epoch milliseconds; a null date clears the cell in the
            // else branch.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, realmGet$UpdatedOn.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, false);
        }
        String realmGet$UpdatedBy = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$UpdatedBy();
        if (realmGet$UpdatedBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.UpdatedByIndex, rowIndex, realmGet$UpdatedBy, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.UpdatedByIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.WaveIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$WaveId(), false);
        String realmGet$Lane = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Lane();
        if (realmGet$Lane != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LaneIndex, rowIndex, realmGet$Lane, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LaneIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.OutboundConsignmentIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundConsignmentId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.LoadedToOutboundLaneIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLane(), false);
        String realmGet$LoadedToOutboundLaneBy = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLaneBy();
        if (realmGet$LoadedToOutboundLaneBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LoadedToOutboundLaneByIndex, rowIndex, realmGet$LoadedToOutboundLaneBy, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LoadedToOutboundLaneByIndex, rowIndex, false);
        }
        Date realmGet$LoadedToOutboundLaneOn = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLaneOn();
        if (realmGet$LoadedToOutboundLaneOn != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.LoadedToOutboundLaneOnIndex, rowIndex, realmGet$LoadedToOutboundLaneOn.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LoadedToOutboundLaneOnIndex, rowIndex, false);
        }
        String realmGet$Shipments = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Shipments();
        if (realmGet$Shipments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ShipmentsIndex, rowIndex, realmGet$Shipments, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ShipmentsIndex, rowIndex, false);
        }
        String realmGet$RowVersion = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$RowVersion();
        if (realmGet$RowVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, realmGet$RowVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, false);
        }
        // Returns the index of the row now holding the object's values, whether it was created or
        // reused.
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. The table handles are shared across the loop, and objects
     * already in the cache are skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ContainerOutboundTrailerModelEntity.class);
        long tableNativePtr = table.getNativePtr();
        ContainerOutboundTrailerModelEntityColumnInfo columnInfo = (ContainerOutboundTrailerModelEntityColumnInfo) realm.getSchema().getColumnInfo(ContainerOutboundTrailerModelEntity.class);
        long pkColumnIndex = columnInfo.ContainerIdIndex;
        ContainerOutboundTrailerModelEntity object = null;
        while (objects.hasNext()) {
            object = (ContainerOutboundTrailerModelEntity) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A row is created only for a key not yet in the table; otherwise the row that
                    // was found is reused and all its columns are rewritten below.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerId());
                }
                cache.put(object, rowIndex);
                Integer realmGet$OutboundTruckId = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundTruckId();
                if (realmGet$OutboundTruckId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.OutboundTruckIdIndex, rowIndex, realmGet$OutboundTruckId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.OutboundTruckIdIndex, rowIndex, false);
                }
                String realmGet$OutboundTruckIdentification = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundTruckIdentification();
                if (realmGet$OutboundTruckIdentification != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.OutboundTruckIdentificationIndex, rowIndex, realmGet$OutboundTruckIdentification, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.OutboundTruckIdentificationIndex, rowIndex, false);
                }
                String realmGet$ContainerSSCC = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ContainerSSCC();
                if (realmGet$ContainerSSCC != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ContainerSSCCIndex, rowIndex, realmGet$ContainerSSCC, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ContainerSSCCIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.ReconstructionTypeIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$ReconstructionTypeId(), false);
                String realmGet$Message = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Message();
                if (realmGet$Message != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.MessageIndex, rowIndex, realmGet$Message, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.MessageIndex, rowIndex, false);
                }
                Date realmGet$UpdatedOn = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$UpdatedOn();
                if (realmGet$UpdatedOn != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, realmGet$UpdatedOn.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, false);
                }
                String realmGet$UpdatedBy = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$UpdatedBy();
                if (realmGet$UpdatedBy != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.UpdatedByIndex, rowIndex, realmGet$UpdatedBy, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.UpdatedByIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.WaveIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$WaveId(), false);
                String realmGet$Lane = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Lane();
                if (realmGet$Lane != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LaneIndex, rowIndex, realmGet$Lane, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LaneIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.OutboundConsignmentIdIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$OutboundConsignmentId(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.LoadedToOutboundLaneIndex, rowIndex, ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLane(), false);
                String realmGet$LoadedToOutboundLaneBy = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLaneBy();
                if (realmGet$LoadedToOutboundLaneBy != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LoadedToOutboundLaneByIndex, rowIndex, realmGet$LoadedToOutboundLaneBy, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LoadedToOutboundLaneByIndex, rowIndex, false);
                }
                Date realmGet$LoadedToOutboundLaneOn = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$LoadedToOutboundLaneOn();
                if (realmGet$LoadedToOutboundLaneOn != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.LoadedToOutboundLaneOnIndex, rowIndex, realmGet$LoadedToOutboundLaneOn.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LoadedToOutboundLaneOnIndex, rowIndex, false);
                }
                String realmGet$Shipments = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$Shipments();
                if (realmGet$Shipments != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ShipmentsIndex, rowIndex, realmGet$Shipments, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ShipmentsIndex, rowIndex, false);
                }
                String realmGet$RowVersion = ((ContainerOutboundTrailerModelEntityRealmProxyInterface) object).realmGet$RowVersion();
                if (realmGet$RowVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, realmGet$RowVersion, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object into a new unmanaged instance, reading each property through the
     * proxy getters. The depth arguments limit recursion, and the cache keeps one copy per source
     * within a single detach run. This model has only scalar properties, so nothing here recurses.
     */
    @SuppressWarnings("cast")
    public static ContainerOutboundTrailerModelEntity createDetachedCopy(ContainerOutboundTrailerModelEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A source beyond the depth limit, or a null source, yields null. With maxDepth 0, the
        // object at depth 0 is copied, and a request at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        ContainerOutboundTrailerModelEntity standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new ContainerOutboundTrailerModelEntity();
            // The cache entry records the depth at which this object was first met, together with
            // its copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // When the object is met again at the same or a deeper level, the earlier copy
                // already holds enough and is returned unchanged; for example, cached at depth 1
                // and asked again at depth 2.
                return (ContainerOutboundTrailerModelEntity) cachedObject.object;
            }
            // When the object is met at a shallower level than before, the same copy is refilled
            // below and its recorded depth is lowered; cached at depth 2 and asked at depth 1,
            // minDepth becomes 1.
            standaloneObject = (ContainerOutboundTrailerModelEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ContainerOutboundTrailerModelEntityRealmProxyInterface standaloneObjectProxy = (ContainerOutboundTrailerModelEntityRealmProxyInterface) standaloneObject;
        ContainerOutboundTrailerModelEntityRealmProxyInterface realmObjectSource = (ContainerOutboundTrailerModelEntityRealmProxyInterface) realmObject;
        // Unlike in the managed copy, the key is copied too, because the target is an unmanaged
        // object.
        standaloneObjectProxy.realmSet$ContainerId(realmObjectSource.realmGet$ContainerId());
        standaloneObjectProxy.realmSet$OutboundTruckId(realmObjectSource.realmGet$OutboundTruckId());
        standaloneObjectProxy.realmSet$OutboundTruckIdentification(realmObjectSource.realmGet$OutboundTruckIdentification());
        standaloneObjectProxy.realmSet$ContainerSSCC(realmObjectSource.realmGet$ContainerSSCC());
        standaloneObjectProxy.realmSet$ReconstructionTypeId(realmObjectSource.realmGet$ReconstructionTypeId());
        standaloneObjectProxy.realmSet$Message(realmObjectSource.realmGet$Message());
        standaloneObjectProxy.realmSet$UpdatedOn(realmObjectSource.realmGet$UpdatedOn());
        standaloneObjectProxy.realmSet$UpdatedBy(realmObjectSource.realmGet$UpdatedBy());
        standaloneObjectProxy.realmSet$WaveId(realmObjectSource.realmGet$WaveId());
        standaloneObjectProxy.realmSet$Lane(realmObjectSource.realmGet$Lane());
        standaloneObjectProxy.realmSet$OutboundConsignmentId(realmObjectSource.realmGet$OutboundConsignmentId());
        standaloneObjectProxy.realmSet$LoadedToOutboundLane(realmObjectSource.realmGet$LoadedToOutboundLane());
        standaloneObjectProxy.realmSet$LoadedToOutboundLaneBy(realmObjectSource.realmGet$LoadedToOutboundLaneBy());
        standaloneObjectProxy.realmSet$LoadedToOutboundLaneOn(realmObjectSource.realmGet$LoadedToOutboundLaneOn());
        standaloneObjectProxy.realmSet$Shipments(realmObjectSource.realmGet$Shipments());
        standaloneObjectProxy.realmSet$RowVersion(realmObjectSource.realmGet$RowVersion());
        return standaloneObject;
    }

    /**
     * Overwrites every non-key property of an existing managed object with the source's values,
     * nulls included. The key is skipped because both objects already share it and the managed
     * setter throws on any change.
     */
    static ContainerOutboundTrailerModelEntity update(Realm realm, ContainerOutboundTrailerModelEntity realmObject, ContainerOutboundTrailerModelEntity newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ContainerOutboundTrailerModelEntityRealmProxyInterface realmObjectTarget = (ContainerOutboundTrailerModelEntityRealmProxyInterface) realmObject;
        ContainerOutboundTrailerModelEntityRealmProxyInterface realmObjectSource = (ContainerOutboundTrailerModelEntityRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$OutboundTruckId(realmObjectSource.realmGet$OutboundTruckId());
        realmObjectTarget.realmSet$OutboundTruckIdentification(realmObjectSource.realmGet$OutboundTruckIdentification());
        realmObjectTarget.realmSet$ContainerSSCC(realmObjectSource.realmGet$ContainerSSCC());
        realmObjectTarget.realmSet$ReconstructionTypeId(realmObjectSource.realmGet$ReconstructionTypeId());
        realmObjectTarget.realmSet$Message(realmObjectSource.realmGet$Message());
        realmObjectTarget.realmSet$UpdatedOn(realmObjectSource.realmGet$UpdatedOn());
        realmObjectTarget.realmSet$UpdatedBy(realmObjectSource.realmGet$UpdatedBy());
        realmObjectTarget.realmSet$WaveId(realmObjectSource.realmGet$WaveId());
        realmObjectTarget.realmSet$Lane(realmObjectSource.realmGet$Lane());
        realmObjectTarget.realmSet$OutboundConsignmentId(realmObjectSource.realmGet$OutboundConsignmentId());
        realmObjectTarget.realmSet$LoadedToOutboundLane(realmObjectSource.realmGet$LoadedToOutboundLane());
        realmObjectTarget.realmSet$LoadedToOutboundLaneBy(realmObjectSource.realmGet$LoadedToOutboundLaneBy());
        realmObjectTarget.realmSet$LoadedToOutboundLaneOn(realmObjectSource.realmGet$LoadedToOutboundLaneOn());
        realmObjectTarget.realmSet$Shipments(realmObjectSource.realmGet$Shipments());
        realmObjectTarget.realmSet$RowVersion(realmObjectSource.realmGet$RowVersion());
        // Returns the target that was passed in, now holding the source's values.
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object or a closed realm yields fixed text instead of reading an unusable row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Builds text of the form ContainerOutboundTrailerModelEntity =
        // proxy[{ContainerId:5},{OutboundTruckId:null},...], with each property wrapped in braces
        // and the entries separated by commas.
        StringBuilder stringBuilder = new StringBuilder("ContainerOutboundTrailerModelEntity = proxy[");
        stringBuilder.append("{ContainerId:");
        stringBuilder.append(realmGet$ContainerId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{OutboundTruckId:");
        // Nullable values print as the word null. The getter is called twice, once for the check
        // and once for the value.
        stringBuilder.append(realmGet$OutboundTruckId() != null ? realmGet$OutboundTruckId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{OutboundTruckIdentification:");
        stringBuilder.append(realmGet$OutboundTruckIdentification() != null ? realmGet$OutboundTruckIdentification() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ContainerSSCC:");
        stringBuilder.append(realmGet$ContainerSSCC() != null ? realmGet$ContainerSSCC() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ReconstructionTypeId:");
        stringBuilder.append(realmGet$ReconstructionTypeId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Message:");
        stringBuilder.append(realmGet$Message() != null ? realmGet$Message() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UpdatedOn:");
        // Dates are appended through Date.toString, so the text depends on the default time zone.
        stringBuilder.append(realmGet$UpdatedOn() != null ? realmGet$UpdatedOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UpdatedBy:");
        stringBuilder.append(realmGet$UpdatedBy() != null ? realmGet$UpdatedBy() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{WaveId:");
        stringBuilder.append(realmGet$WaveId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Lane:");
        stringBuilder.append(realmGet$Lane() != null ? realmGet$Lane() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{OutboundConsignmentId:");
        stringBuilder.append(realmGet$OutboundConsignmentId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LoadedToOutboundLane:");
        stringBuilder.append(realmGet$LoadedToOutboundLane());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LoadedToOutboundLaneBy:");
        stringBuilder.append(realmGet$LoadedToOutboundLaneBy() != null ? realmGet$LoadedToOutboundLaneBy() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LoadedToOutboundLaneOn:");
        stringBuilder.append(realmGet$LoadedToOutboundLaneOn() != null ? realmGet$LoadedToOutboundLaneOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Shipments:");
        stringBuilder.append(realmGet$Shipments() != null ? realmGet$Shipments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{RowVersion:");
        stringBuilder.append(realmGet$RowVersion() != null ? realmGet$RowVersion() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state so that static helpers such as copyOrUpdate and insert can reach another
     * proxy's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index, the same three values equals compares, so
     * equal proxies produce equal hashes. With a path hash of 100, a table name hash of 200 and
     * row 3, the result is ((17*31+100)*31+200)*31+3 = 608750.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by xoring its high and low halves; index 2^32 + 5
        // gives 1 xor 5 = 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in a realm
     * file at the same path. Property values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an unmanaged model instance is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ContainerOutboundTrailerModelEntityRealmProxy aContainerOutboundTrailerModelEntity = (ContainerOutboundTrailerModelEntityRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aContainerOutboundTrailerModelEntity.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison in which two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aContainerOutboundTrailerModelEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, after the path and the table name.
        if (proxyState.getRow$realm().getIndex() != aContainerOutboundTrailerModelEntity.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Returns the model's table name, the same string used for the schema lookups in this class.
     */
    public static String getSimpleClassName() {
        return "ContainerOutboundTrailerModelEntity";
    }

}
