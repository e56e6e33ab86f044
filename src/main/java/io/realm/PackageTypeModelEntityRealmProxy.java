/*
 * Maps the PackageTypeModelEntity model onto a Realm table whose primary key is the string column
 * CustomType. Managed instances read and write the table row through realmGet$/realmSet$
 * accessors, using column indexes held in a ColumnInfo and a ProxyState that
 * realm$injectObjectContext fills from the thread-local BaseRealm.objectContext. Static helpers
 * move data into the table in several ways: copyOrUpdate, copy and update from in-memory objects;
 * createOrUpdateUsingJsonObject and createUsingJsonStream from JSON; insert and insertOrUpdate by
 * writing native row values directly. createDetachedCopy goes the other way and produces an
 * unmanaged object. Callers that build a proxy must set the thread-local context, construct the
 * proxy and then clear the context, always in that order.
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

import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of the entity: each instance stands for one row, and its identity (equals and
 * hashCode) is the Realm path, table name and row index rather than the field values.
 */
public class PackageTypeModelEntityRealmProxy extends PackageTypeModelEntity
    implements RealmObjectProxy, PackageTypeModelEntityRealmProxyInterface {

    /**
     * Holds the index of each of the twelve columns in the current table, looked up by column
     * name, so that the accessors never hard-code column positions.
     */
    static final class PackageTypeModelEntityColumnInfo extends ColumnInfo {
        /**
         * Each field holds a column index from addColumnDetails and is passed to the Row and Table
         * getters and setters; a field assigned the wrong name's index would make reads and writes
         * hit another column.
         */
        long CustomTypeIndex;
        long PackageTypeIndex;
        long DescriptionIndex;
        long WeightIndex;
        long VolumeIndex;
        long WidthIndex;
        long HeightIndex;
        long LenghtIndex;
        long PalletDefaultIndex;
        long ParcelDefaultIndex;
        long UpdatedOnIndex;
        long RowVersionIndex;

        /**
         * Builds the index set from the live schema; any column name added here also needs a
         * matching field, a copy line below, and an entry in createExpectedObjectSchemaInfo and
         * FIELD_NAMES.
         */
        PackageTypeModelEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 12 matches the twelve addColumnDetails calls below.
            super(12);
            // The object schema is found by the same class name that getSimpleClassName returns
            // and that the schema builder registers.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PackageTypeModelEntity");
            this.CustomTypeIndex = addColumnDetails("CustomType", objectSchemaInfo);
            this.PackageTypeIndex = addColumnDetails("PackageType", objectSchemaInfo);
            this.DescriptionIndex = addColumnDetails("Description", objectSchemaInfo);
            this.WeightIndex = addColumnDetails("Weight", objectSchemaInfo);
            this.VolumeIndex = addColumnDetails("Volume", objectSchemaInfo);
            this.WidthIndex = addColumnDetails("Width", objectSchemaInfo);
            this.HeightIndex = addColumnDetails("Height", objectSchemaInfo);
            this.LenghtIndex = addColumnDetails("Lenght", objectSchemaInfo);
            this.PalletDefaultIndex = addColumnDetails("PalletDefault", objectSchemaInfo);
            this.ParcelDefaultIndex = addColumnDetails("ParcelDefault", objectSchemaInfo);
            this.UpdatedOnIndex = addColumnDetails("UpdatedOn", objectSchemaInfo);
            this.RowVersionIndex = addColumnDetails("RowVersion", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the base class receives the mutability flag and
         * the subclass fields are then filled by copy(src, dst).
         */
        PackageTypeModelEntityColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PackageTypeModelEntityColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PackageTypeModelEntityColumnInfo src = (PackageTypeModelEntityColumnInfo) rawSrc;
            final PackageTypeModelEntityColumnInfo dst = (PackageTypeModelEntityColumnInfo) rawDst;
            dst.CustomTypeIndex = src.CustomTypeIndex;
            dst.PackageTypeIndex = src.PackageTypeIndex;
            dst.DescriptionIndex = src.DescriptionIndex;
            dst.WeightIndex = src.WeightIndex;
            dst.VolumeIndex = src.VolumeIndex;
            dst.WidthIndex = src.WidthIndex;
            dst.HeightIndex = src.HeightIndex;
            dst.LenghtIndex = src.LenghtIndex;
            dst.PalletDefaultIndex = src.PalletDefaultIndex;
            dst.ParcelDefaultIndex = src.ParcelDefaultIndex;
            dst.UpdatedOnIndex = src.UpdatedOnIndex;
            dst.RowVersionIndex = src.RowVersionIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set only in realm$injectObjectContext; every accessor reads column indexes from it, so it
     * must be set before any realmGet$ or realmSet$ call.
     */
    private PackageTypeModelEntityColumnInfo columnInfo;
    /**
     * Carries the Realm, the Row, the under-construction flag, the accept-default-value flag and
     * the excluded field list; it stays null until realm$injectObjectContext runs.
     */
    private ProxyState<PackageTypeModelEntity> proxyState;
    /**
     * Field names in the same order as the schema properties; the static block wraps them in an
     * unmodifiable list so callers of getFieldNames cannot change them.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("CustomType");
        fieldNames.add("PackageType");
        fieldNames.add("Description");
        fieldNames.add("Weight");
        fieldNames.add("Volume");
        fieldNames.add("Width");
        fieldNames.add("Height");
        fieldNames.add("Lenght");
        fieldNames.add("PalletDefault");
        fieldNames.add("ParcelDefault");
        fieldNames.add("UpdatedOn");
        fieldNames.add("RowVersion");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Ends the construction phase, after which the realmSet$ methods take the managed path
     * (validity check and direct Row write) instead of the under-construction branch.
     */
    PackageTypeModelEntityRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // A second call is a no-op, so an already bound proxy is never rebound to another row.
        if (this.proxyState != null) {
            return;
        }

        // The thread-local context is filled by the caller with objectContext.set just before
        // constructing the proxy (see copyOrUpdate and createOrUpdateUsingJsonObject) and cleared
        // right after in a finally block.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PackageTypeModelEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PackageTypeModelEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether setter calls made while the object is still under construction
        // are written to the row or ignored.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$CustomType() {
        // checkIfValid makes the read fail when the Realm is closed or is used from another
        // thread, instead of reading a stale row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.CustomTypeIndex);
    }

    public void realmSet$CustomType(String value) {
        // No need to do anything if this is in the middle of construction of a managed object, 
        // the value will be the same after created. 
        // Also this prevents throw exception when try to change value for primary/index key.
        if (!proxyState.isUnderConstruction()) {
            // The validity check runs first, so a closed or wrong-thread Realm is reported before
            // the primary key message; outside construction this setter always ends in the
            // RealmException, which means the key can only be set when the row is created, through
            // createObjectInternal or createRowWithPrimaryKey.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'CustomType' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$PackageType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PackageTypeIndex);
    }

    /**
     * Nullable string column: null is stored as a column null, any other value, the empty string
     * included, as a string.
     */
    public void realmSet$PackageType(String value) {
        if (proxyState.isUnderConstruction()) {
            // While under construction with defaults not accepted, the value is dropped;
            // copyOrUpdate and createOrUpdateUsingJsonObject set the flag to false when they wrap
            // an existing row, so the row keeps its stored values until a later, post-construction
            // set.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Under construction the write goes through the Table with the row index, and the
                // trailing true marks it as a default value rather than a user write.
                row.getTable().setNull(columnInfo.PackageTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.PackageTypeIndex, row.getIndex(), value, true);
            return;
        }

        // Post-construction path: checked for validity, then written straight to the row; callers
        // must be inside a write transaction for Realm to accept the change.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.PackageTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.PackageTypeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$Description() {
        // Same pattern as PackageType: null in the column is returned as null, not as an empty
        // string.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.DescriptionIndex);
    }

    public void realmSet$Description(String value) {
        // Mirrors realmSet$PackageType for the Description column, including the skip when
        // defaults are not accepted during construction.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.DescriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.DescriptionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.DescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.DescriptionIndex, value);
    }

    @SuppressWarnings("cast")
    public Double realmGet$Weight() {
        proxyState.getRealm$realm().checkIfValid();
        // The null test must come first because getDouble returns a primitive and cannot represent
        // an unset column.
        if (proxyState.getRow$realm().isNull(columnInfo.WeightIndex)) {
            return null;
        }
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.WeightIndex);
    }

    /**
     * A null argument clears the column; 0.0 is stored as a real value, so a reader can tell zero
     * from unset.
     */
    public void realmSet$Weight(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.WeightIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(columnInfo.WeightIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.WeightIndex);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.WeightIndex, value);
    }

    @SuppressWarnings("cast")
    public Double realmGet$Volume() {
        // Same null-first order as realmGet$Weight, applied to the Volume column.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.VolumeIndex)) {
            return null;
        }
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.VolumeIndex);
    }

    /**
     * Writes the Volume column with the same three-way split: skipped, default write during
     * construction, or direct row write.
     */
    public void realmSet$Volume(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.VolumeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(columnInfo.VolumeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.VolumeIndex);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.VolumeIndex, value);
    }

    @SuppressWarnings("cast")
    public Double realmGet$Width() {
        // Returns null when the Width column is null, otherwise the stored double boxed.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.WidthIndex)) {
            return null;
        }
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.WidthIndex);
    }

    /**
     * Width follows the Weight pattern; an argument of null stores a column null, never 0.0.
     */
    public void realmSet$Width(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.WidthIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(columnInfo.WidthIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.WidthIndex);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.WidthIndex, value);
    }

    @SuppressWarnings("cast")
    public Double realmGet$Height() {
        // Returns null for an unset Height column, otherwise the stored double.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.HeightIndex)) {
            return null;
        }
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.HeightIndex);
    }

    /**
     * Height follows the same construction and managed branches as the other Double setters.
     */
    public void realmSet$Height(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.HeightIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(columnInfo.HeightIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.HeightIndex);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.HeightIndex, value);
    }

    @SuppressWarnings("cast")
    public Double realmGet$Lenght() {
        // Returns null when the Lenght column is unset, otherwise the stored double.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.LenghtIndex)) {
            return null;
        }
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.LenghtIndex);
    }

    /**
     * Lenght uses the same branches as the other Double setters, keyed by LenghtIndex.
     */
    public void realmSet$Lenght(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LenghtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(columnInfo.LenghtIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LenghtIndex);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.LenghtIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$PalletDefault() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.PalletDefaultIndex);
    }

    /**
     * The parameter is primitive, so the setter has no null branch; a JSON null for this field is
     * rejected by the JSON helpers before it could get here.
     */
    public void realmSet$PalletDefault(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.PalletDefaultIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.PalletDefaultIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$ParcelDefault() {
        // Required boolean column read without a null check, like PalletDefault.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.ParcelDefaultIndex);
    }

    /**
     * Same as realmSet$PalletDefault but for ParcelDefault; only the default flag differs between
     * the two write paths.
     */
    public void realmSet$ParcelDefault(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.ParcelDefaultIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.ParcelDefaultIndex, value);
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
     * Dates are written with setDate; null clears the column exactly as for the string and double
     * fields.
     */
    public void realmSet$UpdatedOn(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.UpdatedOnIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.UpdatedOnIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.UpdatedOnIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.UpdatedOnIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$RowVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.RowVersionIndex);
    }

    /**
     * Same string setter pattern as PackageType, keyed by RowVersionIndex.
     */
    public void realmSet$RowVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.RowVersionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.RowVersionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.RowVersionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.RowVersionIndex, value);
    }

    /**
     * Describes the table this class expects: twelve persisted properties in the order of
     * FIELD_NAMES, with CustomType as the primary key.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count of 12 must match the number of addPersistedProperty calls that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PackageTypeModelEntity", 12, 0);
        // Flags: primary key, indexed, required.
        builder.addPersistedProperty("CustomType", RealmFieldType.STRING, true, true, false);
        // Not primary, not indexed, not required, so the column accepts nulls; the same flags
        // apply to every other string, double and date field here.
        builder.addPersistedProperty("PackageType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("Description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("Weight", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("Volume", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("Width", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("Height", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("Lenght", RealmFieldType.DOUBLE, false, false, false);
        // The only two required properties, matching the primitive boolean accessors and the JSON
        // helpers that throw on null for them.
        builder.addPersistedProperty("PalletDefault", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("ParcelDefault", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("UpdatedOn", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("RowVersion", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load, not a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh index set from whatever schema the caller passes; the column indexes depend
     * on that schema, not on any constant.
     */
    public static PackageTypeModelEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PackageTypeModelEntityColumnInfo(schemaInfo);
    }

    /**
     * Returns the unmodifiable list, so an attempt to add or remove a name throws
     * UnsupportedOperationException.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, a row that already has the JSON primary key is reused and only the keys
     * present in the JSON are overwritten; otherwise a new row is created with that key. Throws
     * IllegalArgumentException if the key is missing or a required boolean is null, and
     * JSONException if a value has the wrong type.
     */
    public static PackageTypeModelEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded when a new row is created here.
        final List<String> excludeFields = Collections.<String> emptyList();
        PackageTypeModelEntity obj = null;
        // Update mode first tries to find an existing row, so calling twice with the same key and
        // update true changes one row instead of adding a second.
        if (update) {
            Table table = realm.getTable(PackageTypeModelEntity.class);
            final PackageTypeModelEntityColumnInfo columnInfo = (PackageTypeModelEntityColumnInfo) realm.getSchema().getColumnInfo(PackageTypeModelEntity.class);
            long pkColumnIndex = columnInfo.CustomTypeIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key is matched against the first row whose key column is null, and a
            // string key by exact string comparison.
            if (json.isNull("CustomType")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("CustomType"));
            }
            // Table.NO_MATCH means no row has this key; obj then stays null and the creation
            // branch below runs.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false because the row already holds data; the setters
                    // below run after construction is finished and write normally.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PackageTypeModelEntity.class), false, Collections.<String> emptyList());
                    obj = new io.realm.PackageTypeModelEntityRealmProxy();
                } finally {
                    // The context is cleared in finally so a failed construction cannot leave a
                    // stale row in the thread-local for the next proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or the key was not found; a new row is created with the key
        // from the JSON.
        if (obj == null) {
            if (json.has("CustomType")) {
                if (json.isNull("CustomType")) {
                    // An explicit JSON null is passed as a null primary key; a missing key is a
                    // different case and throws below.
                    obj = (io.realm.PackageTypeModelEntityRealmProxy) realm.createObjectInternal(PackageTypeModelEntity.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.PackageTypeModelEntityRealmProxy) realm.createObjectInternal(PackageTypeModelEntity.class, json.getString("CustomType"), true, excludeFields);
                }
            } else {
                // The key must be present even in update mode when no matching row was found.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'CustomType'.");
            }
        }
        // Cast to the accessor interface so every remaining field is set through the proxy's
        // realmSet$ methods.
        final PackageTypeModelEntityRealmProxyInterface objProxy = (PackageTypeModelEntityRealmProxyInterface) obj;
        // Each field is touched only when its key is present: an absent key keeps the row's
        // current value, and a JSON null clears it.
        if (json.has("PackageType")) {
            if (json.isNull("PackageType")) {
                objProxy.realmSet$PackageType(null);
            } else {
                objProxy.realmSet$PackageType((String) json.getString("PackageType"));
            }
        }
        if (json.has("Description")) {
            if (json.isNull("Description")) {
                objProxy.realmSet$Description(null);
            } else {
                objProxy.realmSet$Description((String) json.getString("Description"));
            }
        }
        if (json.has("Weight")) {
            if (json.isNull("Weight")) {
                objProxy.realmSet$Weight(null);
            } else {
                // getDouble also converts numeric strings such as "2.5" and throws JSONException
                // for text that is not a number.
                objProxy.realmSet$Weight((double) json.getDouble("Weight"));
            }
        }
        if (json.has("Volume")) {
            if (json.isNull("Volume")) {
                objProxy.realmSet$Volume(null);
            } else {
                objProxy.realmSet$Volume((double) json.getDouble("Volume"));
            }
        }
        if (json.has("Width")) {
            if (json.isNull("Width")) {
                objProxy.realmSet$Width(null);
            } else {
                objProxy.realmSet$Width((double) json.getDouble("Width"));
            }
        }
        if (json.has("Height")) {
            if (json.isNull("Height")) {
                objProxy.realmSet$Height(null);
            } else {
                objProxy.realmSet$Height((double) json.getDouble("Height"));
            }
        }
        if (json.has("Lenght")) {
            if (json.isNull("Lenght")) {
                objProxy.realmSet$Lenght(null);
            } else {
                objProxy.realmSet$Lenght((double) json.getDouble("Lenght"));
            }
        }
        // A null for a required boolean aborts with IllegalArgumentException, and fields already
        // set earlier in this call stay set.
        if (json.has("PalletDefault")) {
            if (json.isNull("PalletDefault")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'PalletDefault' to null.");
            } else {
                objProxy.realmSet$PalletDefault((boolean) json.getBoolean("PalletDefault"));
            }
        }
        if (json.has("ParcelDefault")) {
            if (json.isNull("ParcelDefault")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ParcelDefault' to null.");
            } else {
                objProxy.realmSet$ParcelDefault((boolean) json.getBoolean("ParcelDefault"));
            }
        }
        if (json.has("UpdatedOn")) {
            if (json.isNull("UpdatedOn")) {
                objProxy.realmSet$UpdatedOn(null);
            } else {
                // UpdatedOn may be either a string, parsed by JsonUtils.stringToDate, or a number
                // read as milliseconds since the epoch.
                Object timestamp = json.get("UpdatedOn");
                if (timestamp instanceof String) {
                    objProxy.realmSet$UpdatedOn(JsonUtils.stringToDate((String) timestamp));
                } else {
                    // Non-string values go through getLong, so a value of 1000 becomes a Date one
                    // second after the epoch.
                    objProxy.realmSet$UpdatedOn(new Date(json.getLong("UpdatedOn")));
                }
            }
        }
        if (json.has("RowVersion")) {
            if (json.isNull("RowVersion")) {
                objProxy.realmSet$RowVersion(null);
            } else {
                objProxy.realmSet$RowVersion((String) json.getString("RowVersion"));
            }
        }
        // The result is managed in both modes: either the wrapped existing row or the newly
        // created one.
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged entity, then copies it into the Realm; unlike
     * createOrUpdateUsingJsonObject there is no update mode, and the whole object is read before
     * anything is written.
     */
    public static PackageTypeModelEntity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain entity rather than a proxy, so the realmSet$ calls below only set in-memory
        // fields and nothing reaches the Realm until copyToRealm.
        PackageTypeModelEntity obj = new PackageTypeModelEntity();
        final PackageTypeModelEntityRealmProxyInterface objProxy = (PackageTypeModelEntityRealmProxyInterface) obj;
        reader.beginObject();
        // Tracks whether the key appeared at all, since a JSON null is still a valid key value.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("CustomType")) {
                // peek checks for null before reading, because nextString and nextDouble throw on
                // a JSON null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$CustomType((String) reader.nextString());
                } else {
                    // skipValue consumes the null token so the reader moves on to the next name.
                    reader.skipValue();
                    objProxy.realmSet$CustomType(null);
                }
                // Set whether the key was a string or null; only a fully missing key fails the
                // check after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("PackageType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PackageType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$PackageType(null);
                }
            } else if (name.equals("Description")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Description((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Description(null);
                }
            } else if (name.equals("Weight")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Weight((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Weight(null);
                }
            } else if (name.equals("Volume")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Volume((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Volume(null);
                }
            } else if (name.equals("Width")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Width((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Width(null);
                }
            } else if (name.equals("Height")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Height((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Height(null);
                }
            } else if (name.equals("Lenght")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Lenght((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Lenght(null);
                }
            } else if (name.equals("PalletDefault")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PalletDefault((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    // The null is consumed first and the exception then stops parsing; the partly
                    // built object is discarded and nothing is written to the Realm.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'PalletDefault' to null.");
                }
            } else if (name.equals("ParcelDefault")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ParcelDefault((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ParcelDefault' to null.");
                }
            } else if (name.equals("UpdatedOn")) {
                // Three token kinds are accepted: null, a number of epoch milliseconds, or a
                // string handed to JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$UpdatedOn(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only non-negative timestamps are applied; for -5 the field keeps its prior
                    // value, while 0 sets the epoch itself.
                    if (timestamp > -1) {
                        objProxy.realmSet$UpdatedOn(new Date(timestamp));
                    }
                } else {
                    // Any token that is neither null nor a number is read with nextString, so a
                    // boolean or an object here makes the reader throw.
                    objProxy.realmSet$UpdatedOn(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("RowVersion")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$RowVersion((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$RowVersion(null);
                }
            } else {
                // Unknown names are skipped with their whole value, so extra JSON keys, including
                // nested objects, are ignored.
                reader.skipValue();
            }
        }
        // endObject requires the reader to be at the closing brace, which holds because every
        // branch above consumes exactly one value.
        reader.endObject();
        // The check comes after endObject so the stream is fully consumed even when this object is
        // rejected.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'CustomType'.");
        }
        // The managed copy returned by copyToRealm replaces the unmanaged object, so callers get a
        // live row-backed instance.
        obj = realm.copyToRealm(obj);
        return obj;
    }

    /**
     * Returns a managed object for the given entity: the same object if it already belongs to this
     * Realm, the cached result if it was seen earlier in this operation, the existing row
     * refreshed from it when update finds the key, or a new row otherwise.
     */
    public static PackageTypeModelEntity copyOrUpdate(Realm realm, PackageTypeModelEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only proxies can already be managed; plain entities always go on to the cache check and
        // a copy.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((BaseRealm) proxy.realmGet$proxyState().getRealm$realm());
                // Managed objects cannot cross threads, so an object from another thread's Realm
                // instance is rejected outright.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                // Same Realm file and thread means the object is already in this Realm, and it is
                // returned unchanged with no write.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results, so the same source object met
        // twice in one call graph yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PackageTypeModelEntity) cachedRealmObject;
        }

        PackageTypeModelEntity realmObject = null;
        // canUpdate falls back to false when no row has the key, which routes the object to copy
        // instead of update.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(PackageTypeModelEntity.class);
            final PackageTypeModelEntityColumnInfo columnInfo = (PackageTypeModelEntityColumnInfo) realm.getSchema().getColumnInfo(PackageTypeModelEntity.class);
            long pkColumnIndex = columnInfo.CustomTypeIndex;
            String value = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$CustomType();
            long rowIndex = Table.NO_MATCH;
            // A null key is looked up as the first null in the key column, the same rule the JSON
            // helpers use.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Wraps the found row in a new proxy with defaults not accepted, because the
                    // fields are overwritten by update right after.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PackageTypeModelEntity.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.PackageTypeModelEntityRealmProxy();
                    // Cached before update runs, so any nested reference back to this source
                    // resolves to the same proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Update path overwrites every non-key field of the existing row; copy path creates a new
        // row keyed by the source's CustomType.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's CustomType and copies every other field into it; the
     * returned object is managed.
     */
    public static PackageTypeModelEntity copy(Realm realm, PackageTypeModelEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PackageTypeModelEntity) cachedRealmObject;
        }

        // acceptDefaultValue is false here, and by the time the setters below run construction is
        // finished, so each write goes straight to the row.
        PackageTypeModelEntity realmObject = realm.createObjectInternal(PackageTypeModelEntity.class, ((PackageTypeModelEntityRealmProxyInterface) newObject).realmGet$CustomType(), false, Collections.<String>emptyList());
        // Registered before the field copy, so any nested reference back to the source during the
        // copy finds this row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        PackageTypeModelEntityRealmProxyInterface realmObjectSource = (PackageTypeModelEntityRealmProxyInterface) newObject;
        PackageTypeModelEntityRealmProxyInterface realmObjectCopy = (PackageTypeModelEntityRealmProxyInterface) realmObject;

        // CustomType is not copied again; it was given to createObjectInternal, and its setter
        // would throw on a finished object.
        realmObjectCopy.realmSet$PackageType(realmObjectSource.realmGet$PackageType());
        realmObjectCopy.realmSet$Description(realmObjectSource.realmGet$Description());
        realmObjectCopy.realmSet$Weight(realmObjectSource.realmGet$Weight());
        realmObjectCopy.realmSet$Volume(realmObjectSource.realmGet$Volume());
        realmObjectCopy.realmSet$Width(realmObjectSource.realmGet$Width());
        realmObjectCopy.realmSet$Height(realmObjectSource.realmGet$Height());
        realmObjectCopy.realmSet$Lenght(realmObjectSource.realmGet$Lenght());
        realmObjectCopy.realmSet$PalletDefault(realmObjectSource.realmGet$PalletDefault());
        realmObjectCopy.realmSet$ParcelDefault(realmObjectSource.realmGet$ParcelDefault());
        realmObjectCopy.realmSet$UpdatedOn(realmObjectSource.realmGet$UpdatedOn());
        realmObjectCopy.realmSet$RowVersion(realmObjectSource.realmGet$RowVersion());
        return realmObject;
    }

    /**
     * Writes one object with native table calls and returns its row index; an object already
     * managed by this Realm is not rewritten, and a key that already exists raises the duplicate
     * primary key exception.
     */
    public static long insert(Realm realm, PackageTypeModelEntity object, Map<RealmModel,Long> cache) {
        // Fast path: an object already in this Realm file just reports its current row index.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PackageTypeModelEntity.class);
        // The native pointer is fetched once and reused for every native set call below.
        long tableNativePtr = table.getNativePtr();
        PackageTypeModelEntityColumnInfo columnInfo = (PackageTypeModelEntityColumnInfo) realm.getSchema().getColumnInfo(PackageTypeModelEntity.class);
        long pkColumnIndex = columnInfo.CustomTypeIndex;
        String value = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$CustomType();
        long rowIndex = Table.NO_MATCH;
        // Key lookup uses the same null versus string rule as copyOrUpdate.
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == Table.NO_MATCH) {
            // New rows are created with the key already set, so the key column is never written
            // separately.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        } else {
            // Unlike insertOrUpdate, an existing key is an error here.
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // The row index is cached before the fields are written, so the caller can map the object
        // to its row.
        cache.put(object, rowIndex);
        String realmGet$PackageType = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$PackageType();
        // Null fields are skipped rather than written as null, so a new row keeps its column
        // defaults for them; the last false argument marks each write as a non-default value.
        if (realmGet$PackageType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PackageTypeIndex, rowIndex, realmGet$PackageType, false);
        }
        String realmGet$Description = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Description();
        if (realmGet$Description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.DescriptionIndex, rowIndex, realmGet$Description, false);
        }
        Double realmGet$Weight = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Weight();
        if (realmGet$Weight != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.WeightIndex, rowIndex, realmGet$Weight, false);
        }
        Double realmGet$Volume = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Volume();
        if (realmGet$Volume != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.VolumeIndex, rowIndex, realmGet$Volume, false);
        }
        Double realmGet$Width = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Width();
        if (realmGet$Width != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.WidthIndex, rowIndex, realmGet$Width, false);
        }
        Double realmGet$Height = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Height();
        if (realmGet$Height != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.HeightIndex, rowIndex, realmGet$Height, false);
        }
        Double realmGet$Lenght = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Lenght();
        if (realmGet$Lenght != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.LenghtIndex, rowIndex, realmGet$Lenght, false);
        }
        // Required boolean columns are always written, since a primitive boolean cannot be null.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.PalletDefaultIndex, rowIndex, ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$PalletDefault(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.ParcelDefaultIndex, rowIndex, ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$ParcelDefault(), false);
        java.util.Date realmGet$UpdatedOn = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$UpdatedOn();
        if (realmGet$UpdatedOn != null) {
            // Dates are stored as a timestamp from getTime, in milliseconds since the epoch.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, realmGet$UpdatedOn.getTime(), false);
        }
        String realmGet$RowVersion = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$RowVersion();
        if (realmGet$RowVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, realmGet$RowVersion, false);
        }
        // Returns the row index of the new row.
        return rowIndex;
    }

    /**
     * Batch form of insert: objects already in the cache are skipped, objects already managed by
     * this Realm only get their row index cached, and the rest are written as in the single-object
     * insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Table, native pointer, column info and key column are looked up once for the whole batch
        // rather than per object.
        Table table = realm.getTable(PackageTypeModelEntity.class);
        long tableNativePtr = table.getNativePtr();
        PackageTypeModelEntityColumnInfo columnInfo = (PackageTypeModelEntityColumnInfo) realm.getSchema().getColumnInfo(PackageTypeModelEntity.class);
        long pkColumnIndex = columnInfo.CustomTypeIndex;
        PackageTypeModelEntity object = null;
        while (objects.hasNext()) {
            object = (PackageTypeModelEntity) objects.next();
            // The cache check makes repeated references to the same instance in the iterator
            // produce one row; two different instances sharing a key still hit the duplicate
            // exception below.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this Realm are recorded by their existing row index and
                    // not written again.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String value = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$CustomType();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
                } else {
                    // A key already in the table, whether from earlier data or from an earlier
                    // object in this same batch, stops the batch with the duplicate primary key
                    // exception.
                    Table.throwDuplicatePrimaryKeyException(value);
                }
                cache.put(object, rowIndex);
                String realmGet$PackageType = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$PackageType();
                if (realmGet$PackageType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PackageTypeIndex, rowIndex, realmGet$PackageType, false);
                }
                String realmGet$Description = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Description();
                if (realmGet$Description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.DescriptionIndex, rowIndex, realmGet$Description, false);
                }
                Double realmGet$Weight = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Weight();
                if (realmGet$Weight != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.WeightIndex, rowIndex, realmGet$Weight, false);
                }
                Double realmGet$Volume = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Volume();
                if (realmGet$Volume != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.VolumeIndex, rowIndex, realmGet$Volume, false);
                }
                Double realmGet$Width = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Width();
                if (realmGet$Width != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.WidthIndex, rowIndex, realmGet$Width, false);
                }
                Double realmGet$Height = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Height();
                if (realmGet$Height != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.HeightIndex, rowIndex, realmGet$Height, false);
                }
                Double realmGet$Lenght = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Lenght();
                if (realmGet$Lenght != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.LenghtIndex, rowIndex, realmGet$Lenght, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.PalletDefaultIndex, rowIndex, ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$PalletDefault(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.ParcelDefaultIndex, rowIndex, ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$ParcelDefault(), false);
                java.util.Date realmGet$UpdatedOn = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$UpdatedOn();
                if (realmGet$UpdatedOn != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, realmGet$UpdatedOn.getTime(), false);
                }
                String realmGet$RowVersion = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$RowVersion();
                if (realmGet$RowVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, realmGet$RowVersion, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row that already has the key is reused and overwritten instead of raising
     * the duplicate exception.
     */
    public static long insertOrUpdate(Realm realm, PackageTypeModelEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PackageTypeModelEntity.class);
        long tableNativePtr = table.getNativePtr();
        PackageTypeModelEntityColumnInfo columnInfo = (PackageTypeModelEntityColumnInfo) realm.getSchema().getColumnInfo(PackageTypeModelEntity.class);
        long pkColumnIndex = columnInfo.CustomTypeIndex;
        String value = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$CustomType();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // A new row is created only when the key is absent; an existing row index is used as-is.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        cache.put(object, rowIndex);
        String realmGet$PackageType = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$PackageType();
        if (realmGet$PackageType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PackageTypeIndex, rowIndex, realmGet$PackageType, false);
        } else {
            // Null fields are written as nulls here, not skipped, so an updated row ends with
            // exactly the object's values rather than keeping old ones.
            Table.nativeSetNull(tableNativePtr, columnInfo.PackageTypeIndex, rowIndex, false);
        }
        String realmGet$Description = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Description();
        if (realmGet$Description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.DescriptionIndex, rowIndex, realmGet$Description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.DescriptionIndex, rowIndex, false);
        }
        Double realmGet$Weight = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Weight();
        if (realmGet$Weight != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.WeightIndex, rowIndex, realmGet$Weight, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.WeightIndex, rowIndex, false);
        }
        Double realmGet$Volume = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Volume();
        if (realmGet$Volume != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.VolumeIndex, rowIndex, realmGet$Volume, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.VolumeIndex, rowIndex, false);
        }
        Double realmGet$Width = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Width();
        if (realmGet$Width != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.WidthIndex, rowIndex, realmGet$Width, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.WidthIndex, rowIndex, false);
        }
        Double realmGet$Height = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Height();
        if (realmGet$Height != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.HeightIndex, rowIndex, realmGet$Height, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.HeightIndex, rowIndex, false);
        }
        Double realmGet$Lenght = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Lenght();
        if (realmGet$Lenght != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.LenghtIndex, rowIndex, realmGet$Lenght, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LenghtIndex, rowIndex, false);
        }
        // Booleans are written unconditionally, as in insert.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.PalletDefaultIndex, rowIndex, ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$PalletDefault(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.ParcelDefaultIndex, rowIndex, ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$ParcelDefault(), false);
        java.util.Date realmGet$UpdatedOn = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$UpdatedOn();
        if (realmGet$UpdatedOn != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, realmGet$UpdatedOn.getTime(), false);
        } else {
            // A null date clears the UpdatedOn column of a reused row.
            Table.nativeSetNull(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, false);
        }
        String realmGet$RowVersion = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$RowVersion();
        if (realmGet$RowVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, realmGet$RowVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same cache skip and same-Realm shortcut as the batch
     * insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PackageTypeModelEntity.class);
        long tableNativePtr = table.getNativePtr();
        PackageTypeModelEntityColumnInfo columnInfo = (PackageTypeModelEntityColumnInfo) realm.getSchema().getColumnInfo(PackageTypeModelEntity.class);
        long pkColumnIndex = columnInfo.CustomTypeIndex;
        PackageTypeModelEntity object = null;
        while (objects.hasNext()) {
            object = (PackageTypeModelEntity) objects.next();
            // Instances already in the cache are skipped, so the same instance listed twice is
            // written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String value = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$CustomType();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                // A key that already exists, even one written earlier in this batch, reuses that
                // row, so the later object in the iterator wins.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
                }
                cache.put(object, rowIndex);
                String realmGet$PackageType = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$PackageType();
                if (realmGet$PackageType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PackageTypeIndex, rowIndex, realmGet$PackageType, false);
                } else {
                    // Every nullable column is written even when null, so earlier values in a
                    // reused row are cleared.
                    Table.nativeSetNull(tableNativePtr, columnInfo.PackageTypeIndex, rowIndex, false);
                }
                String realmGet$Description = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Description();
                if (realmGet$Description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.DescriptionIndex, rowIndex, realmGet$Description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.DescriptionIndex, rowIndex, false);
                }
                Double realmGet$Weight = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Weight();
                if (realmGet$Weight != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.WeightIndex, rowIndex, realmGet$Weight, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.WeightIndex, rowIndex, false);
                }
                Double realmGet$Volume = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Volume();
                if (realmGet$Volume != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.VolumeIndex, rowIndex, realmGet$Volume, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.VolumeIndex, rowIndex, false);
                }
                Double realmGet$Width = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Width();
                if (realmGet$Width != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.WidthIndex, rowIndex, realmGet$Width, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.WidthIndex, rowIndex, false);
                }
                Double realmGet$Height = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Height();
                if (realmGet$Height != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.HeightIndex, rowIndex, realmGet$Height, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.HeightIndex, rowIndex, false);
                }
                Double realmGet$Lenght = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$Lenght();
                if (realmGet$Lenght != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.LenghtIndex, rowIndex, realmGet$Lenght, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LenghtIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.PalletDefaultIndex, rowIndex, ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$PalletDefault(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.ParcelDefaultIndex, rowIndex, ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$ParcelDefault(), false);
                java.util.Date realmGet$UpdatedOn = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$UpdatedOn();
                if (realmGet$UpdatedOn != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, realmGet$UpdatedOn.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.UpdatedOnIndex, rowIndex, false);
                }
                String realmGet$RowVersion = ((PackageTypeModelEntityRealmProxyInterface) object).realmGet$RowVersion();
                if (realmGet$RowVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, realmGet$RowVersion, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.RowVersionIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, limited by maxDepth; the cache holds copies
     * already made in this call, keyed by the managed source.
     */
    public static PackageTypeModelEntity createDetachedCopy(PackageTypeModelEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth or for a null source the result is null, so the caller's field gets null
        // at that depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A cache hit means this source was already copied somewhere in the current graph.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PackageTypeModelEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PackageTypeModelEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PackageTypeModelEntity)cachedObject.object;
            }
            // Example: a source first reached at depth 2 and later at depth 1 is recopied and its
            // minDepth lowered to 1; a later visit at depth 3 simply returns the cached object.
            unmanagedObject = (PackageTypeModelEntity)cachedObject.object;
            // Lowering minDepth records the shallowest depth seen, so later deeper visits return
            // early without copying.
            cachedObject.minDepth = currentDepth;
        }
        PackageTypeModelEntityRealmProxyInterface unmanagedCopy = (PackageTypeModelEntityRealmProxyInterface) unmanagedObject;
        PackageTypeModelEntityRealmProxyInterface realmSource = (PackageTypeModelEntityRealmProxyInterface) realmObject;
        // Unlike copy and update, the primary key is copied too, since the target is a plain
        // in-memory object.
        unmanagedCopy.realmSet$CustomType(realmSource.realmGet$CustomType());
        unmanagedCopy.realmSet$PackageType(realmSource.realmGet$PackageType());
        unmanagedCopy.realmSet$Description(realmSource.realmGet$Description());
        unmanagedCopy.realmSet$Weight(realmSource.realmGet$Weight());
        unmanagedCopy.realmSet$Volume(realmSource.realmGet$Volume());
        unmanagedCopy.realmSet$Width(realmSource.realmGet$Width());
        unmanagedCopy.realmSet$Height(realmSource.realmGet$Height());
        unmanagedCopy.realmSet$Lenght(realmSource.realmGet$Lenght());
        unmanagedCopy.realmSet$PalletDefault(realmSource.realmGet$PalletDefault());
        unmanagedCopy.realmSet$ParcelDefault(realmSource.realmGet$ParcelDefault());
        unmanagedCopy.realmSet$UpdatedOn(realmSource.realmGet$UpdatedOn());
        unmanagedCopy.realmSet$RowVersion(realmSource.realmGet$RowVersion());

        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of a managed target with the source's values and returns the
     * target; it must run inside a write transaction because the target's setters write to its
     * row.
     */
    static PackageTypeModelEntity update(Realm realm, PackageTypeModelEntity realmObject, PackageTypeModelEntity newObject, Map<RealmModel, RealmObjectProxy> cache) {
        PackageTypeModelEntityRealmProxyInterface realmObjectTarget = (PackageTypeModelEntityRealmProxyInterface) realmObject;
        PackageTypeModelEntityRealmProxyInterface realmObjectSource = (PackageTypeModelEntityRealmProxyInterface) newObject;
        // CustomType is left out because the target's key setter throws on a finished managed
        // object, and the key already matches from the lookup in copyOrUpdate.
        realmObjectTarget.realmSet$PackageType(realmObjectSource.realmGet$PackageType());
        realmObjectTarget.realmSet$Description(realmObjectSource.realmGet$Description());
        realmObjectTarget.realmSet$Weight(realmObjectSource.realmGet$Weight());
        realmObjectTarget.realmSet$Volume(realmObjectSource.realmGet$Volume());
        realmObjectTarget.realmSet$Width(realmObjectSource.realmGet$Width());
        realmObjectTarget.realmSet$Height(realmObjectSource.realmGet$Height());
        realmObjectTarget.realmSet$Lenght(realmObjectSource.realmGet$Lenght());
        realmObjectTarget.realmSet$PalletDefault(realmObjectSource.realmGet$PalletDefault());
        realmObjectTarget.realmSet$ParcelDefault(realmObjectSource.realmGet$ParcelDefault());
        realmObjectTarget.realmSet$UpdatedOn(realmObjectSource.realmGet$UpdatedOn());
        realmObjectTarget.realmSet$RowVersion(realmObjectSource.realmGet$RowVersion());
        return realmObject;
    }

    /**
     * Lists every field value in schema order; an object whose row is no longer valid prints a
     * fixed marker instead.
     */
    @Override
    public String toString() {
        // The validity test comes first because the getters below would throw on a deleted row or
        // closed Realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like PackageTypeModelEntity =
        // proxy[{CustomType:A},{PackageType:null},...,{RowVersion:null}], with a literal null for
        // each unset nullable field.
        StringBuilder stringBuilder = new StringBuilder("PackageTypeModelEntity = proxy[");
        stringBuilder.append("{CustomType:");
        stringBuilder.append(realmGet$CustomType() != null ? realmGet$CustomType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PackageType:");
        stringBuilder.append(realmGet$PackageType() != null ? realmGet$PackageType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Description:");
        stringBuilder.append(realmGet$Description() != null ? realmGet$Description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Weight:");
        stringBuilder.append(realmGet$Weight() != null ? realmGet$Weight() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Volume:");
        stringBuilder.append(realmGet$Volume() != null ? realmGet$Volume() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Width:");
        stringBuilder.append(realmGet$Width() != null ? realmGet$Width() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Height:");
        stringBuilder.append(realmGet$Height() != null ? realmGet$Height() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Lenght:");
        stringBuilder.append(realmGet$Lenght() != null ? realmGet$Lenght() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PalletDefault:");
        // Booleans are appended directly as true or false, since their columns cannot be null.
        stringBuilder.append(realmGet$PalletDefault());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ParcelDefault:");
        stringBuilder.append(realmGet$ParcelDefault());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UpdatedOn:");
        stringBuilder.append(realmGet$UpdatedOn() != null ? realmGet$UpdatedOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{RowVersion:");
        stringBuilder.append(realmGet$RowVersion() != null ? realmGet$RowVersion() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination: result starts at 17 and each part is folded in as 31 *
        // result + partHash.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into an int by XOR of its high and low halves; for row 5
        // the high half is 0 and the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared, so a proxy never equals a plain unmanaged entity with the
        // same field values.
        if (o == null || getClass() != o.getClass()) return false;

        PackageTypeModelEntityRealmProxy aPackageType = (PackageTypeModelEntityRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPackageType.proxyState.getRealm$realm().getPath();
        // Null-tolerant path comparison: two null paths count as equal, while one null and one
        // non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPackageType.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, after path and table name match.
        if (proxyState.getRow$realm().getIndex() != aPackageType.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Returns the class name that the schema builder and ColumnInfo use to find this model's
     * table.
     */
    public static String getSimpleClassName() {
        return "PackageTypeModelEntity";
    }
}
