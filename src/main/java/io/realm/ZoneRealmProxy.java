/*
 * Maps the Zone model onto a database table through a row-backed proxy: getters read the bound row
 * using column indexes resolved in ZoneColumnInfo, and setters write to it, with a separate path
 * while the object is still under construction. Static helpers build the schema and table, check
 * an existing table against the expected 22 columns, and move Zone data in and out: from
 * JSONObject or JsonReader input, by copying or updating unmanaged objects, by native bulk
 * inserts, and by depth-limited detached copies. The preStartQuestions list links to
 * PreStartQuestion rows, and each path hands those items to PreStartQuestionRealmProxy. Identity
 * caches passed through the helpers make an object that is reached twice map to one row or one
 * copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.common.rest.model.Zone;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of Zone whose instances stand for one stored row rather than holding values in Java
 * fields. Every accessor goes through proxyState and columnInfo, so both must be set before any
 * getter or setter runs. The static methods work without an instance and receive the Realm
 * explicitly.
 */
@SuppressWarnings("all")
public class ZoneRealmProxy extends Zone
    implements RealmObjectProxy, ZoneRealmProxyInterface {

    /**
     * Holds one column index per persisted Zone field for a particular table, plus a name-to-index
     * map handed to the base ColumnInfo. Accessors read these fields on every call, so if they
     * were stale, values would be read from and written to the wrong columns.
     */
    static final class ZoneColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each field below is a column position in the Zone table, not a value. They are filled by
         * name lookup in the constructor and can be overwritten wholesale by copyColumnInfoFrom.
         */
        public long idIndex;
        public long nameIndex;
        public long areaIndex;
        public long pricePerMinuteIndex;
        public long minimumRideTimeIndex;
        public long latCenterIndex;
        public long lngCenterIndex;
        public long bonusIndex;
        public long insuranceInCentsIndex;
        public long outOfZoneFineIndex;
        public long outOfZoneFineDelayIndex;
        public long requiredBalanceInCentsIndex;
        /**
         * Index of the link-list column, used with getLinkList and nativeGetLinkView rather than
         * with the scalar get/set calls.
         */
        public long preStartQuestionsIndex;
        public long tutorialLinkIndex;
        public long tutorialChecksumIndex;
        public long tutorialSizeIndex;
        public long advertisementTagIndex;
        public long advertisementStartAppTagIndex;
        public long callCenterPhoneNumberIndex;
        public long subscriptionsAvailableIndex;
        public long firstRideEnabledTimeFromIndex;
        public long firstRideEnabledTimeToIndex;

        /**
         * Resolves all 22 columns by name against the given table and path, storing each index
         * both in its own field and in the map. If a field is added or removed here, FIELD_NAMES,
         * createRealmObjectSchema, initTable, validateTable and copyColumnInfoFrom must change in
         * step.
         */
        ZoneColumnInfo(String path, Table table) {
            // Sized for the 22 entries put below, so the map is built once without the capacity
            // hint needing to grow past its initial request.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(22);
            this.idIndex = getValidColumnIndex(path, table, "Zone", "id");
            indicesMap.put("id", this.idIndex);
            this.nameIndex = getValidColumnIndex(path, table, "Zone", "name");
            indicesMap.put("name", this.nameIndex);
            this.areaIndex = getValidColumnIndex(path, table, "Zone", "area");
            indicesMap.put("area", this.areaIndex);
            this.pricePerMinuteIndex = getValidColumnIndex(path, table, "Zone", "pricePerMinute");
            indicesMap.put("pricePerMinute", this.pricePerMinuteIndex);
            this.minimumRideTimeIndex = getValidColumnIndex(path, table, "Zone", "minimumRideTime");
            indicesMap.put("minimumRideTime", this.minimumRideTimeIndex);
            this.latCenterIndex = getValidColumnIndex(path, table, "Zone", "latCenter");
            indicesMap.put("latCenter", this.latCenterIndex);
            this.lngCenterIndex = getValidColumnIndex(path, table, "Zone", "lngCenter");
            indicesMap.put("lngCenter", this.lngCenterIndex);
            this.bonusIndex = getValidColumnIndex(path, table, "Zone", "bonus");
            indicesMap.put("bonus", this.bonusIndex);
            this.insuranceInCentsIndex = getValidColumnIndex(path, table, "Zone", "insuranceInCents");
            indicesMap.put("insuranceInCents", this.insuranceInCentsIndex);
            this.outOfZoneFineIndex = getValidColumnIndex(path, table, "Zone", "outOfZoneFine");
            indicesMap.put("outOfZoneFine", this.outOfZoneFineIndex);
            this.outOfZoneFineDelayIndex = getValidColumnIndex(path, table, "Zone", "outOfZoneFineDelay");
            indicesMap.put("outOfZoneFineDelay", this.outOfZoneFineDelayIndex);
            this.requiredBalanceInCentsIndex = getValidColumnIndex(path, table, "Zone", "requiredBalanceInCents");
            indicesMap.put("requiredBalanceInCents", this.requiredBalanceInCentsIndex);
            this.preStartQuestionsIndex = getValidColumnIndex(path, table, "Zone", "preStartQuestions");
            indicesMap.put("preStartQuestions", this.preStartQuestionsIndex);
            this.tutorialLinkIndex = getValidColumnIndex(path, table, "Zone", "tutorialLink");
            indicesMap.put("tutorialLink", this.tutorialLinkIndex);
            this.tutorialChecksumIndex = getValidColumnIndex(path, table, "Zone", "tutorialChecksum");
            indicesMap.put("tutorialChecksum", this.tutorialChecksumIndex);
            this.tutorialSizeIndex = getValidColumnIndex(path, table, "Zone", "tutorialSize");
            indicesMap.put("tutorialSize", this.tutorialSizeIndex);
            this.advertisementTagIndex = getValidColumnIndex(path, table, "Zone", "advertisementTag");
            indicesMap.put("advertisementTag", this.advertisementTagIndex);
            this.advertisementStartAppTagIndex = getValidColumnIndex(path, table, "Zone", "advertisementStartAppTag");
            indicesMap.put("advertisementStartAppTag", this.advertisementStartAppTagIndex);
            this.callCenterPhoneNumberIndex = getValidColumnIndex(path, table, "Zone", "callCenterPhoneNumber");
            indicesMap.put("callCenterPhoneNumber", this.callCenterPhoneNumberIndex);
            this.subscriptionsAvailableIndex = getValidColumnIndex(path, table, "Zone", "subscriptionsAvailable");
            indicesMap.put("subscriptionsAvailable", this.subscriptionsAvailableIndex);
            this.firstRideEnabledTimeFromIndex = getValidColumnIndex(path, table, "Zone", "firstRideEnabledTimeFrom");
            indicesMap.put("firstRideEnabledTimeFrom", this.firstRideEnabledTimeFromIndex);
            this.firstRideEnabledTimeToIndex = getValidColumnIndex(path, table, "Zone", "firstRideEnabledTimeTo");
            indicesMap.put("firstRideEnabledTimeTo", this.firstRideEnabledTimeToIndex);

            // Registered only after every index is resolved, so the base class never sees a partly
            // filled map.
            setIndicesMap(indicesMap);
        }

        /**
         * Replaces every index with the other instance's values, so an existing ZoneColumnInfo
         * object that accessors already hold sees new positions. A ColumnInfo of any other subtype
         * fails the cast with a ClassCastException.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final ZoneColumnInfo otherInfo = (ZoneColumnInfo) other;
            this.idIndex = otherInfo.idIndex;
            this.nameIndex = otherInfo.nameIndex;
            this.areaIndex = otherInfo.areaIndex;
            this.pricePerMinuteIndex = otherInfo.pricePerMinuteIndex;
            this.minimumRideTimeIndex = otherInfo.minimumRideTimeIndex;
            this.latCenterIndex = otherInfo.latCenterIndex;
            this.lngCenterIndex = otherInfo.lngCenterIndex;
            this.bonusIndex = otherInfo.bonusIndex;
            this.insuranceInCentsIndex = otherInfo.insuranceInCentsIndex;
            this.outOfZoneFineIndex = otherInfo.outOfZoneFineIndex;
            this.outOfZoneFineDelayIndex = otherInfo.outOfZoneFineDelayIndex;
            this.requiredBalanceInCentsIndex = otherInfo.requiredBalanceInCentsIndex;
            this.preStartQuestionsIndex = otherInfo.preStartQuestionsIndex;
            this.tutorialLinkIndex = otherInfo.tutorialLinkIndex;
            this.tutorialChecksumIndex = otherInfo.tutorialChecksumIndex;
            this.tutorialSizeIndex = otherInfo.tutorialSizeIndex;
            this.advertisementTagIndex = otherInfo.advertisementTagIndex;
            this.advertisementStartAppTagIndex = otherInfo.advertisementStartAppTagIndex;
            this.callCenterPhoneNumberIndex = otherInfo.callCenterPhoneNumberIndex;
            this.subscriptionsAvailableIndex = otherInfo.subscriptionsAvailableIndex;
            this.firstRideEnabledTimeFromIndex = otherInfo.firstRideEnabledTimeFromIndex;
            this.firstRideEnabledTimeToIndex = otherInfo.firstRideEnabledTimeToIndex;

            // The other instance's map object is installed as returned by getIndicesMap, not
            // rebuilt entry by entry.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Relies on Object.clone through the base class, so the long index fields are copied by
         * value while any object references are shared with the original.
         */
        @Override
        public final ZoneColumnInfo clone() {
            return (ZoneColumnInfo) super.clone();
        }

    }
    /**
     * Column positions for the row this proxy is bound to; taken from the thread-local object
     * context in realm$injectObjectContext.
     */
    private ZoneColumnInfo columnInfo;
    /**
     * Carries the Realm, the row, the default-value flag and the excluded fields. Null until
     * realm$injectObjectContext runs, and almost every method here dereferences it.
     */
    private ProxyState<Zone> proxyState;
    /**
     * Lazily created wrapper around the row's link list; once set it is returned by every later
     * realmGet$preStartQuestions call on this proxy.
     */
    private RealmList<PreStartQuestion> preStartQuestionsRealmList;

    /**
     * Persisted field names in the same order as the schema and table columns. Built once at class
     * load and exposed read-only through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("area");
        fieldNames.add("pricePerMinute");
        fieldNames.add("minimumRideTime");
        fieldNames.add("latCenter");
        fieldNames.add("lngCenter");
        fieldNames.add("bonus");
        fieldNames.add("insuranceInCents");
        fieldNames.add("outOfZoneFine");
        fieldNames.add("outOfZoneFineDelay");
        fieldNames.add("requiredBalanceInCents");
        fieldNames.add("preStartQuestions");
        fieldNames.add("tutorialLink");
        fieldNames.add("tutorialChecksum");
        fieldNames.add("tutorialSize");
        fieldNames.add("advertisementTag");
        fieldNames.add("advertisementStartAppTag");
        fieldNames.add("callCenterPhoneNumber");
        fieldNames.add("subscriptionsAvailable");
        fieldNames.add("firstRideEnabledTimeFrom");
        fieldNames.add("firstRideEnabledTimeTo");
        // Wrapped as unmodifiable so callers of getFieldNames cannot add or remove names; any
        // attempt throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction finished, which switches every setter from the construction branch to the
     * ordinary managed write. proxyState must already be set when this body runs;
     * realm$injectObjectContext fills it from the context that callers such as copyOrUpdate set
     * just before constructing, and the field has no initializer that could reset it.
     */
    ZoneRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the row and settings in the current thread's object context. Callers in
     * this class set that context right before new ZoneRealmProxy() and clear it in a finally
     * block, so the values read here belong to that one construction.
     */
    @Override
    public void realm$injectObjectContext() {
        // A proxy that already has state keeps it; a second call cannot rebind it to another row.
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread, so binding depends on construction happening on the same
        // thread that set it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ZoneColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Zone>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key from the row after validating the Realm. The column holds a long, and
     * the cast keeps only the low 32 bits.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // Values written here always come from int setters or int keys, so the narrowing does not
        // lose anything for rows made through this class; a stored 4294967297 would come back as
        // 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The primary key can be given only through row creation (createObjectInternal or
     * addEmptyRowWithPrimaryKey). During construction the call is silently ignored; after it, the
     * call always fails.
     */
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The Realm check still comes before the throw, so a failure from checkIfValid takes
        // precedence over the primary-key exception.
        proxyState.getRealm$realm().checkIfValid();
        // Primary Key
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Template for every nullable string setter. While under construction, the value is dropped
     * unless the context accepted default values, and otherwise it is written through the row's
     * table using the row index. After construction, the Realm is validated and the value is
     * written through the Row. Null becomes setNull in both paths because the column is nullable.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, as copy and the JSON update path request, values
            // assigned while the object is being built are discarded instead of overwriting the
            // new row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction path writes through the Table with the explicit row index and a
            // trailing true flag, instead of using Row.setString as the managed path does.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }

        // Ordinary managed write: any change after construction checks the Realm first.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$area() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.areaIndex);
    }

    public void realmSet$area(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.areaIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.areaIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.areaIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.areaIndex, value);
    }

    /**
     * Integer columns are stored as longs and narrowed to int on read, like every int getter in
     * this class.
     */
    @SuppressWarnings("cast")
    public int realmGet$pricePerMinute() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.pricePerMinuteIndex);
    }

    /**
     * Template for the primitive setters: the same two paths as the string setters but with no
     * null branch, because an int cannot be null and the column is non-nullable.
     */
    public void realmSet$pricePerMinute(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.pricePerMinuteIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.pricePerMinuteIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$minimumRideTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.minimumRideTimeIndex);
    }

    public void realmSet$minimumRideTime(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.minimumRideTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.minimumRideTimeIndex, value);
    }

    /**
     * Double columns need no narrowing; the cast only restates the return type.
     */
    public double realmGet$latCenter() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.latCenterIndex);
    }

    public void realmSet$latCenter(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.latCenterIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.latCenterIndex, value);
    }

    public double realmGet$lngCenter() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.lngCenterIndex);
    }

    public void realmSet$lngCenter(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.lngCenterIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.lngCenterIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$bonus() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.bonusIndex);
    }

    public void realmSet$bonus(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.bonusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.bonusIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$insuranceInCents() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.insuranceInCentsIndex);
    }

    public void realmSet$insuranceInCents(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.insuranceInCentsIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.insuranceInCentsIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$outOfZoneFine() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.outOfZoneFineIndex);
    }

    public void realmSet$outOfZoneFine(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.outOfZoneFineIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.outOfZoneFineIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$outOfZoneFineDelay() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.outOfZoneFineDelayIndex);
    }

    public void realmSet$outOfZoneFineDelay(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.outOfZoneFineDelayIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.outOfZoneFineDelayIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$requiredBalanceInCents() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.requiredBalanceInCentsIndex);
    }

    public void realmSet$requiredBalanceInCents(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.requiredBalanceInCentsIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.requiredBalanceInCentsIndex, value);
    }

    /**
     * Returns the same RealmList object on every call after the first, wrapping the row's
     * LinkView. That is why createOrUpdateUsingJsonObject can call the getter repeatedly and keep
     * adding to one list.
     */
    public RealmList<PreStartQuestion> realmGet$preStartQuestions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (preStartQuestionsRealmList != null) {
            return preStartQuestionsRealmList;
        } else {
            // The link list is looked up only on a cache miss; the RealmList is tied to this
            // proxy's Realm so its items resolve against it.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.preStartQuestionsIndex);
            preStartQuestionsRealmList = new RealmList<PreStartQuestion>(PreStartQuestion.class, linkView, proxyState.getRealm$realm());
            return preStartQuestionsRealmList;
        }
    }

    /**
     * Replaces the entire link list with the given elements. During construction, an unmanaged
     * list can first be turned into a list of managed objects; then, in every case, the existing
     * links are cleared and each element's row index is added in order.
     */
    public void realmSet$preStartQuestions(RealmList<PreStartQuestion> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A field listed as excluded in the construction context is not copied here.
            // createOrUpdateUsingJsonObject excludes this list when the JSON carries it, because
            // it fills the list itself afterward.
            if (!proxyState.getExcludeFields$realm().contains("preStartQuestions")) {
                // A list that is already managed is passed through unchanged; only a plain
                // in-memory list has its elements converted.
                if (value != null && !value.isManaged()) {
                    final Realm realm = (Realm) proxyState.getRealm$realm();
                    final RealmList<PreStartQuestion> original = value;
                    // A new list is built instead of modifying the caller's list, so the caller's
                    // original object is unchanged.
                    value = new RealmList<PreStartQuestion>();
                    for (PreStartQuestion item : original) {
                        PreStartQuestion newObject = null;
                        // Null elements and elements already managed are kept as they are; they
                        // are then checked by the validation loop below.
                        if (item == null || RealmObject.isManaged(item)) {
                            newObject = item;
                        } else {
                            // Unmanaged elements are inserted into this Realm so they can be
                            // linked. For example, a list of two new questions yields two newly
                            // created rows.
                            newObject = realm.copyToRealm(item);
                        }
                        value.add(newObject);
                    }
                }
            }
        }

        // Reached both after the construction branch and for ordinary writes, so the replacement
        // logic below is shared by both.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.preStartQuestionsIndex);
        // Cleared first, so a call always replaces rather than appends; a list [a, b] set over [c]
        // ends as [a, b].
        links.clear();
        // A null value therefore leaves the link list empty instead of leaving the old links.
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            // Each element must be managed and valid. A null element fails this check too, and the
            // exception leaves the list holding only the links added before it.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compares Realm instances by reference, so an object from another instance fails even
            // if it has the same file path.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links store the target's row index, which is why the element has to be managed.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$tutorialLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tutorialLinkIndex);
    }

    public void realmSet$tutorialLink(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tutorialLinkIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.tutorialLinkIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tutorialLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tutorialLinkIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$tutorialChecksum() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tutorialChecksumIndex);
    }

    public void realmSet$tutorialChecksum(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tutorialChecksumIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.tutorialChecksumIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tutorialChecksumIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tutorialChecksumIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$tutorialSize() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.tutorialSizeIndex);
    }

    public void realmSet$tutorialSize(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.tutorialSizeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.tutorialSizeIndex, value);
    }

    public String realmGet$advertisementTag() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.advertisementTagIndex);
    }

    public void realmSet$advertisementTag(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.advertisementTagIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.advertisementTagIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.advertisementTagIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.advertisementTagIndex, value);
    }

    public String realmGet$advertisementStartAppTag() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.advertisementStartAppTagIndex);
    }

    public void realmSet$advertisementStartAppTag(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.advertisementStartAppTagIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.advertisementStartAppTagIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.advertisementStartAppTagIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.advertisementStartAppTagIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$callCenterPhoneNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.callCenterPhoneNumberIndex);
    }

    public void realmSet$callCenterPhoneNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.callCenterPhoneNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.callCenterPhoneNumberIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.callCenterPhoneNumberIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.callCenterPhoneNumberIndex, value);
    }

    /**
     * Reads a non-nullable boolean column; there is no null case to map.
     */
    public boolean realmGet$subscriptionsAvailable() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.subscriptionsAvailableIndex);
    }

    public void realmSet$subscriptionsAvailable(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.subscriptionsAvailableIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.subscriptionsAvailableIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$firstRideEnabledTimeFrom() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.firstRideEnabledTimeFromIndex);
    }

    public void realmSet$firstRideEnabledTimeFrom(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstRideEnabledTimeFromIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.firstRideEnabledTimeFromIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.firstRideEnabledTimeFromIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.firstRideEnabledTimeFromIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$firstRideEnabledTimeTo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.firstRideEnabledTimeToIndex);
    }

    public void realmSet$firstRideEnabledTimeTo(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstRideEnabledTimeToIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.firstRideEnabledTimeToIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.firstRideEnabledTimeToIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.firstRideEnabledTimeToIndex, value);
    }

    /**
     * Adds the Zone class to the schema if it is absent, with 22 properties in the FIELD_NAMES
     * order. Returns the existing definition untouched when present, so a second call neither
     * duplicates nor checks properties.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // Presence is checked by class name only; an existing Zone definition with different
        // fields is returned as is.
        if (!realmSchema.contains("Zone")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Zone");
            // id is the single primary key, indexed and required, matching the non-nullable
            // indexed column that initTable creates.
            realmObjectSchema.add(new Property("id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED));
            // String properties are not required, so they may hold null; every int, double and
            // boolean property below is required.
            realmObjectSchema.add(new Property("name", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("area", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("pricePerMinute", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("minimumRideTime", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("latCenter", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("lngCenter", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("bonus", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("insuranceInCents", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("outOfZoneFine", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("outOfZoneFineDelay", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("requiredBalanceInCents", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            // The list property needs the PreStartQuestion schema object, so that class is defined
            // first if it is missing.
            if (!realmSchema.contains("PreStartQuestion")) {
                PreStartQuestionRealmProxy.createRealmObjectSchema(realmSchema);
            }
            RealmObjectSchema preStartQuestionsSchema = realmSchema.get("PreStartQuestion");
            // The list property takes its target from the PreStartQuestion schema object instead
            // of taking flags.
            realmObjectSchema.add(new Property("preStartQuestions", RealmFieldType.LIST, preStartQuestionsSchema));
            realmObjectSchema.add(new Property("tutorialLink", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("tutorialChecksum", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("tutorialSize", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("advertisementTag", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("advertisementStartAppTag", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("callCenterPhoneNumber", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("subscriptionsAvailable", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("firstRideEnabledTimeFrom", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("firstRideEnabledTimeTo", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            return realmObjectSchema;
        }
        // The existing definition is returned without comparing it to the expected properties.
        return realmSchema.get("Zone");
    }

    /**
     * Creates the backing table for Zone with 22 columns in the same order as FIELD_NAMES and
     * makes id an indexed primary key. If the table already exists, it is returned untouched.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        // Table names carry a "class_" prefix in front of the model name, as getTableName also
        // returns.
        if (!sharedRealm.hasTable("class_Zone")) {
            Table table = sharedRealm.getTable("class_Zone");
            // Nullability mirrors the model types: strings are NULLABLE, and the int, double and
            // boolean columns are not.
            table.addColumn(RealmFieldType.INTEGER, "id", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "name", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "area", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "pricePerMinute", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "minimumRideTime", !Table.NULLABLE);
            table.addColumn(RealmFieldType.DOUBLE, "latCenter", !Table.NULLABLE);
            table.addColumn(RealmFieldType.DOUBLE, "lngCenter", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "bonus", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "insuranceInCents", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "outOfZoneFine", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "outOfZoneFineDelay", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "requiredBalanceInCents", !Table.NULLABLE);
            // The link column needs its target table, so the PreStartQuestion table is created
            // first if it is missing.
            if (!sharedRealm.hasTable("class_PreStartQuestion")) {
                PreStartQuestionRealmProxy.initTable(sharedRealm);
            }
            // Link-list column whose entries are row indexes in the PreStartQuestion table.
            table.addColumnLink(RealmFieldType.LIST, "preStartQuestions", sharedRealm.getTable("class_PreStartQuestion"));
            table.addColumn(RealmFieldType.STRING, "tutorialLink", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "tutorialChecksum", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "tutorialSize", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "advertisementTag", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "advertisementStartAppTag", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "callCenterPhoneNumber", Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "subscriptionsAvailable", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "firstRideEnabledTimeFrom", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "firstRideEnabledTimeTo", Table.NULLABLE);
            // The search index is added on id before id becomes the primary key. validateTable
            // later requires both the index and the primary key on this column.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        // An existing table is returned without checking its columns; validateTable does that
        // separately.
        return sharedRealm.getTable("class_Zone");
    }

    /**
     * Compares an existing Zone table with what this class expects and returns the resolved column
     * indexes. Any mismatch in class presence, column count, primary key, or a field's type,
     * nullability or link target throws RealmMigrationNeededException; a null in a nullable id
     * column throws IllegalStateException instead.
     */
    public static ZoneColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Zone")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Zone' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Zone");
        // The count covers every column, including ones this class does not know about.
        final long columnCount = table.getColumnCount();
        // Fewer than 22 columns always fails. More than 22 fails unless allowExtraColumns is set:
        // with 23 columns and the flag true, only a debug log is written and validation continues.
        if (columnCount != 22) {
            if (columnCount < 22) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 22 but was " + columnCount);
            }
            if (allowExtraColumns) {
                // The %1$d placeholder is filled with columnCount by RealmLog's formatting.
                RealmLog.debug("Field count is more than expected - expected 22 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 22 but was " + columnCount);
            }
        }
        // Maps each column name to its type so each field below can be checked by name,
        // independent of column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indexes are resolved before the per-field checks, since those checks use them for
        // nullability, primary key and link target.
        final ZoneColumnInfo columnInfo = new ZoneColumnInfo(sharedRealm.getPath(), table);

        // The table must have a primary key, and it must be the id column; a key on any other
        // column fails with that column's name in the message.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
            }
        }

        // Each field goes through the same three checks in turn: the column exists, its type
        // matches, and its nullability matches the Java type. The first failure throws.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // A nullable id column is tolerated only while it holds no nulls; a single null row makes
        // validation fail.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            if (table.findFirstNull(columnInfo.idIndex) != io.realm.internal.Table.NO_MATCH) {
                throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
            }
        }
        // The id column must also carry a search index.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // String columns must be nullable; a required string column in the file is reported as a
        // mismatch.
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("area")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'area' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("area") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'area' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.areaIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'area' is required. Either set @Required to field 'area' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("pricePerMinute")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pricePerMinute' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pricePerMinute") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'pricePerMinute' in existing Realm file.");
        }
        // Primitive columns must not be nullable, since an int field cannot hold a stored null.
        if (table.isColumnNullable(columnInfo.pricePerMinuteIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pricePerMinute' does support null values in the existing Realm file. Use corresponding boxed type for field 'pricePerMinute' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("minimumRideTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'minimumRideTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("minimumRideTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'minimumRideTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.minimumRideTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'minimumRideTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'minimumRideTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("latCenter")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'latCenter' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("latCenter") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'latCenter' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.latCenterIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'latCenter' does support null values in the existing Realm file. Use corresponding boxed type for field 'latCenter' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lngCenter")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lngCenter' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lngCenter") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'lngCenter' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lngCenterIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lngCenter' does support null values in the existing Realm file. Use corresponding boxed type for field 'lngCenter' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("bonus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'bonus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bonus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'bonus' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.bonusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'bonus' does support null values in the existing Realm file. Use corresponding boxed type for field 'bonus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("insuranceInCents")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'insuranceInCents' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("insuranceInCents") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'insuranceInCents' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.insuranceInCentsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'insuranceInCents' does support null values in the existing Realm file. Use corresponding boxed type for field 'insuranceInCents' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("outOfZoneFine")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'outOfZoneFine' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("outOfZoneFine") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'outOfZoneFine' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.outOfZoneFineIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'outOfZoneFine' does support null values in the existing Realm file. Use corresponding boxed type for field 'outOfZoneFine' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("outOfZoneFineDelay")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'outOfZoneFineDelay' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("outOfZoneFineDelay") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'outOfZoneFineDelay' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.outOfZoneFineDelayIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'outOfZoneFineDelay' does support null values in the existing Realm file. Use corresponding boxed type for field 'outOfZoneFineDelay' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("requiredBalanceInCents")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'requiredBalanceInCents' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("requiredBalanceInCents") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'requiredBalanceInCents' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.requiredBalanceInCentsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'requiredBalanceInCents' does support null values in the existing Realm file. Use corresponding boxed type for field 'requiredBalanceInCents' or migrate using RealmObjectSchema.setNullable().");
        }
        // The list column is checked for existence and LIST type, then for the presence of the
        // target table, then for whether its link target matches that table's schema.
        if (!columnTypes.containsKey("preStartQuestions")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'preStartQuestions'");
        }
        if (columnTypes.get("preStartQuestions") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'PreStartQuestion' for field 'preStartQuestions'");
        }
        // The target table is checked separately, because a LIST column alone does not show that
        // PreStartQuestion is present.
        if (!sharedRealm.hasTable("class_PreStartQuestion")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_PreStartQuestion' for field 'preStartQuestions'");
        }
        Table preStartQuestionTable = sharedRealm.getTable("class_PreStartQuestion");
        // Compares the link target's schema with the PreStartQuestion table, not merely its name.
        if (!table.getLinkTarget(columnInfo.preStartQuestionsIndex).hasSameSchema(preStartQuestionTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'preStartQuestions': '" + table.getLinkTarget(columnInfo.preStartQuestionsIndex).getName() + "' expected - was '" + preStartQuestionTable.getName() + "'");
        }
        if (!columnTypes.containsKey("tutorialLink")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tutorialLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tutorialLink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'tutorialLink' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tutorialLinkIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'tutorialLink' is required. Either set @Required to field 'tutorialLink' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("tutorialChecksum")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tutorialChecksum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tutorialChecksum") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'tutorialChecksum' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tutorialChecksumIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'tutorialChecksum' is required. Either set @Required to field 'tutorialChecksum' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("tutorialSize")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tutorialSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tutorialSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'tutorialSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.tutorialSizeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'tutorialSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'tutorialSize' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("advertisementTag")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'advertisementTag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("advertisementTag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'advertisementTag' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.advertisementTagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'advertisementTag' is required. Either set @Required to field 'advertisementTag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("advertisementStartAppTag")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'advertisementStartAppTag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("advertisementStartAppTag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'advertisementStartAppTag' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.advertisementStartAppTagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'advertisementStartAppTag' is required. Either set @Required to field 'advertisementStartAppTag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("callCenterPhoneNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'callCenterPhoneNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("callCenterPhoneNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'callCenterPhoneNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.callCenterPhoneNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'callCenterPhoneNumber' is required. Either set @Required to field 'callCenterPhoneNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("subscriptionsAvailable")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'subscriptionsAvailable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subscriptionsAvailable") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'subscriptionsAvailable' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.subscriptionsAvailableIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'subscriptionsAvailable' does support null values in the existing Realm file. Use corresponding boxed type for field 'subscriptionsAvailable' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("firstRideEnabledTimeFrom")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'firstRideEnabledTimeFrom' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("firstRideEnabledTimeFrom") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'firstRideEnabledTimeFrom' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.firstRideEnabledTimeFromIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'firstRideEnabledTimeFrom' is required. Either set @Required to field 'firstRideEnabledTimeFrom' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("firstRideEnabledTimeTo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'firstRideEnabledTimeTo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("firstRideEnabledTimeTo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'firstRideEnabledTimeTo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.firstRideEnabledTimeToIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'firstRideEnabledTimeTo' is required. Either set @Required to field 'firstRideEnabledTimeTo' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only after all 22 fields pass, so a caller never receives indexes for a table
        // that failed a check.
        return columnInfo;
    }

    /**
     * Same "class_" name used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_Zone";
    }

    /**
     * Returns the shared read-only list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed Zone from a JSONObject and returns it. With update set, a row
     * with the same id is reused; otherwise, or on no match, a new row is created with that id.
     * Only keys present in the JSON are applied, so absent keys keep the row's current or initial
     * values; explicit nulls clear strings and the list but throw for primitive fields.
     */
    @SuppressWarnings("cast")
    public static Zone createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Tells row creation not to fill preStartQuestions when the JSON supplies the list, since
        // the code below rebuilds it from the JSON array.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("preStartQuestions")) {
            excludeFields.add("preStartQuestions");
        }
        Zone obj = null;
        // Update mode: look for an existing row by id before creating one.
        if (update) {
            Table table = realm.getTable(Zone.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // A JSON null id skips the lookup, leaving rowIndex at NO_MATCH so a new row is
            // created below.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The thread-local context is set only for the constructor call and cleared in
                // finally, so it is cleared even if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // A proxy bound to an existing row is built with acceptDefaultValue false and
                    // no excluded fields.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Zone.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ZoneRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is off or no row matched; the primary key has to be present here.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // An explicit JSON null id is passed to createObjectInternal as a null key.
                    obj = (io.realm.ZoneRealmProxy) realm.createObjectInternal(Zone.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ZoneRealmProxy) realm.createObjectInternal(Zone.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // A missing id key is rejected only when no existing row was found, since a found
                // row implies the key was present.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Same pattern for every nullable string: an absent key leaves the field alone, JSON null
        // writes null, and anything else is written through getString.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((ZoneRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("area")) {
            if (json.isNull("area")) {
                ((ZoneRealmProxyInterface) obj).realmSet$area(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$area((String) json.getString("area"));
            }
        }
        // Same pattern for every primitive: an absent key leaves the field alone, and a JSON null
        // throws IllegalArgumentException. Values written before the throw stay in the row.
        if (json.has("pricePerMinute")) {
            if (json.isNull("pricePerMinute")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pricePerMinute' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$pricePerMinute((int) json.getInt("pricePerMinute"));
            }
        }
        if (json.has("minimumRideTime")) {
            if (json.isNull("minimumRideTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'minimumRideTime' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$minimumRideTime((int) json.getInt("minimumRideTime"));
            }
        }
        if (json.has("latCenter")) {
            if (json.isNull("latCenter")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'latCenter' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$latCenter((double) json.getDouble("latCenter"));
            }
        }
        if (json.has("lngCenter")) {
            if (json.isNull("lngCenter")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lngCenter' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$lngCenter((double) json.getDouble("lngCenter"));
            }
        }
        if (json.has("bonus")) {
            if (json.isNull("bonus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'bonus' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$bonus((int) json.getInt("bonus"));
            }
        }
        if (json.has("insuranceInCents")) {
            if (json.isNull("insuranceInCents")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'insuranceInCents' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$insuranceInCents((int) json.getInt("insuranceInCents"));
            }
        }
        if (json.has("outOfZoneFine")) {
            if (json.isNull("outOfZoneFine")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'outOfZoneFine' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$outOfZoneFine((int) json.getInt("outOfZoneFine"));
            }
        }
        if (json.has("outOfZoneFineDelay")) {
            if (json.isNull("outOfZoneFineDelay")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'outOfZoneFineDelay' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$outOfZoneFineDelay((int) json.getInt("outOfZoneFineDelay"));
            }
        }
        if (json.has("requiredBalanceInCents")) {
            if (json.isNull("requiredBalanceInCents")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'requiredBalanceInCents' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$requiredBalanceInCents((int) json.getInt("requiredBalanceInCents"));
            }
        }
        // JSON null empties the list through the setter; an array replaces the contents.
        if (json.has("preStartQuestions")) {
            if (json.isNull("preStartQuestions")) {
                ((ZoneRealmProxyInterface) obj).realmSet$preStartQuestions(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmGet$preStartQuestions().clear();
                // Items are appended in array order. For example, [{...},{...}] yields two links
                // in the same order.
                JSONArray array = json.getJSONArray("preStartQuestions");
                for (int i = 0; i < array.length(); i++) {
                    // Each item is created or updated with the same update flag as the Zone, so
                    // nested questions follow the same id-matching rule.
                    PreStartQuestion item = PreStartQuestionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ZoneRealmProxyInterface) obj).realmGet$preStartQuestions().add(item);
                }
            }
        }
        if (json.has("tutorialLink")) {
            if (json.isNull("tutorialLink")) {
                ((ZoneRealmProxyInterface) obj).realmSet$tutorialLink(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$tutorialLink((String) json.getString("tutorialLink"));
            }
        }
        if (json.has("tutorialChecksum")) {
            if (json.isNull("tutorialChecksum")) {
                ((ZoneRealmProxyInterface) obj).realmSet$tutorialChecksum(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$tutorialChecksum((String) json.getString("tutorialChecksum"));
            }
        }
        if (json.has("tutorialSize")) {
            if (json.isNull("tutorialSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tutorialSize' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$tutorialSize((int) json.getInt("tutorialSize"));
            }
        }
        if (json.has("advertisementTag")) {
            if (json.isNull("advertisementTag")) {
                ((ZoneRealmProxyInterface) obj).realmSet$advertisementTag(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$advertisementTag((String) json.getString("advertisementTag"));
            }
        }
        if (json.has("advertisementStartAppTag")) {
            if (json.isNull("advertisementStartAppTag")) {
                ((ZoneRealmProxyInterface) obj).realmSet$advertisementStartAppTag(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$advertisementStartAppTag((String) json.getString("advertisementStartAppTag"));
            }
        }
        if (json.has("callCenterPhoneNumber")) {
            if (json.isNull("callCenterPhoneNumber")) {
                ((ZoneRealmProxyInterface) obj).realmSet$callCenterPhoneNumber(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$callCenterPhoneNumber((String) json.getString("callCenterPhoneNumber"));
            }
        }
        if (json.has("subscriptionsAvailable")) {
            if (json.isNull("subscriptionsAvailable")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'subscriptionsAvailable' to null.");
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$subscriptionsAvailable((boolean) json.getBoolean("subscriptionsAvailable"));
            }
        }
        if (json.has("firstRideEnabledTimeFrom")) {
            if (json.isNull("firstRideEnabledTimeFrom")) {
                ((ZoneRealmProxyInterface) obj).realmSet$firstRideEnabledTimeFrom(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$firstRideEnabledTimeFrom((String) json.getString("firstRideEnabledTimeFrom"));
            }
        }
        if (json.has("firstRideEnabledTimeTo")) {
            if (json.isNull("firstRideEnabledTimeTo")) {
                ((ZoneRealmProxyInterface) obj).realmSet$firstRideEnabledTimeTo(null);
            } else {
                ((ZoneRealmProxyInterface) obj).realmSet$firstRideEnabledTimeTo((String) json.getString("firstRideEnabledTimeTo"));
            }
        }
        // Returns the proxy bound to the created or updated row.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged Zone and then copies it into the
     * Realm. Keys are accepted in any order, unknown keys are skipped, and primitive nulls throw.
     * id must appear or the method fails after the whole object is read.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Zone createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Plain in-memory object; nothing touches the Realm until copyToRealm at the end.
        Zone obj = new Zone();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        // Dispatches on each key name in the order the stream provides; a key that appears twice
        // is applied twice, the later value winning.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id is consumed with skipValue and then rejected, so the primary key can
                // never be null on this path.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
                // Records that id was seen; checked after endObject.
                jsonHasPrimaryKey = true;
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token has to be consumed with skipValue before the setter is
                    // called, or the reader would still be positioned on it for the next nextName.
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("area")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$area(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$area((String) reader.nextString());
                }
            } else if (name.equals("pricePerMinute")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'pricePerMinute' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$pricePerMinute((int) reader.nextInt());
                }
            } else if (name.equals("minimumRideTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'minimumRideTime' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$minimumRideTime((int) reader.nextInt());
                }
            } else if (name.equals("latCenter")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'latCenter' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$latCenter((double) reader.nextDouble());
                }
            } else if (name.equals("lngCenter")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lngCenter' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$lngCenter((double) reader.nextDouble());
                }
            } else if (name.equals("bonus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'bonus' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$bonus((int) reader.nextInt());
                }
            } else if (name.equals("insuranceInCents")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'insuranceInCents' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$insuranceInCents((int) reader.nextInt());
                }
            } else if (name.equals("outOfZoneFine")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'outOfZoneFine' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$outOfZoneFine((int) reader.nextInt());
                }
            } else if (name.equals("outOfZoneFineDelay")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'outOfZoneFineDelay' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$outOfZoneFineDelay((int) reader.nextInt());
                }
            } else if (name.equals("requiredBalanceInCents")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'requiredBalanceInCents' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$requiredBalanceInCents((int) reader.nextInt());
                }
            } else if (name.equals("preStartQuestions")) {
                // A JSON null sets the list to null; an array is read item by item into a new
                // list.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$preStartQuestions(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$preStartQuestions(new RealmList<PreStartQuestion>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        PreStartQuestion item = PreStartQuestionRealmProxy.createUsingJsonStream(realm, reader);
                        ((ZoneRealmProxyInterface) obj).realmGet$preStartQuestions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("tutorialLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$tutorialLink(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$tutorialLink((String) reader.nextString());
                }
            } else if (name.equals("tutorialChecksum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$tutorialChecksum(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$tutorialChecksum((String) reader.nextString());
                }
            } else if (name.equals("tutorialSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tutorialSize' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$tutorialSize((int) reader.nextInt());
                }
            } else if (name.equals("advertisementTag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$advertisementTag(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$advertisementTag((String) reader.nextString());
                }
            } else if (name.equals("advertisementStartAppTag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$advertisementStartAppTag(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$advertisementStartAppTag((String) reader.nextString());
                }
            } else if (name.equals("callCenterPhoneNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$callCenterPhoneNumber(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$callCenterPhoneNumber((String) reader.nextString());
                }
            } else if (name.equals("subscriptionsAvailable")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'subscriptionsAvailable' to null.");
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$subscriptionsAvailable((boolean) reader.nextBoolean());
                }
            } else if (name.equals("firstRideEnabledTimeFrom")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$firstRideEnabledTimeFrom(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$firstRideEnabledTimeFrom((String) reader.nextString());
                }
            } else if (name.equals("firstRideEnabledTimeTo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZoneRealmProxyInterface) obj).realmSet$firstRideEnabledTimeTo(null);
                } else {
                    ((ZoneRealmProxyInterface) obj).realmSet$firstRideEnabledTimeTo((String) reader.nextString());
                }
            } else {
                // Keys not matching a Zone field are consumed and ignored; nested values are
                // skipped whole.
                reader.skipValue();
            }
        }
        reader.endObject();
        // A missing id is detected only here, after all keys are read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The whole object, including its list, is stored in one step and the managed copy is
        // returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed Zone for the given object. A proxy already in this Realm's file comes back
     * as is, a cached mapping is reused, and otherwise the row with the same id is updated when
     * update is set and such a row exists, or a new row is copied in. A proxy from another
     * thread's Realm throws.
     */
    public static Zone copyOrUpdate(Realm realm, Zone object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only proxies carry a Realm; an unmanaged Zone skips to the cache and primary-key steps.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // Objects cannot cross threads, so the thread ids must match before anything else
                // is compared.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object already lives in this Realm, so no copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to results already produced in this operation, so an
        // object reached twice through links yields one row.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (Zone) cachedProxy;
        } else {
            Zone realmObject = null;
            // the original flag is still handed to copy() when no existing row is found
            boolean canUpdate = update;
            // In update mode the primary key decides between updating an existing row and creating
            // one.
            if (canUpdate) {
                Table table = realm.getTable(Zone.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Lookup is by the source object's id in the current primary-key column.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((ZoneRealmProxyInterface) object).realmGet$id());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // The context is set only around the constructor, then cleared in finally.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Zone.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.ZoneRealmProxy();
                        // Cached before update runs, so a cycle back to this object during the
                        // list update finds this proxy instead of recursing.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row has this id, so the object is copied in as new.
                    canUpdate = false;
                }
            }

            // canUpdate is true only when a matching row was found and bound.
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source's id and copies every field, recursing into the
     * question list. The result is cached before the list is copied, so a reference back to this
     * object inside the list resolves to the new row.
     */
    public static Zone copy(Realm realm, Zone newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Zone) cachedRealmObject;
        } else {
            ZoneRealmProxyInterface realmObjectSource = (ZoneRealmProxyInterface) newObject;
            // acceptDefaultValue false with no excluded fields: the setters below supply every
            // value.
            Zone realmObject = realm.createObjectInternal(Zone.class, realmObjectSource.realmGet$id(), false, Collections.<String> emptyList());
            // Cached before any nested copy so recursion through links can find this object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ZoneRealmProxyInterface) realmObject).realmSet$name(((ZoneRealmProxyInterface) realmObjectSource).realmGet$name());
            ((ZoneRealmProxyInterface) realmObject).realmSet$area(((ZoneRealmProxyInterface) realmObjectSource).realmGet$area());
            ((ZoneRealmProxyInterface) realmObject).realmSet$pricePerMinute(((ZoneRealmProxyInterface) realmObjectSource).realmGet$pricePerMinute());
            ((ZoneRealmProxyInterface) realmObject).realmSet$minimumRideTime(((ZoneRealmProxyInterface) realmObjectSource).realmGet$minimumRideTime());
            ((ZoneRealmProxyInterface) realmObject).realmSet$latCenter(((ZoneRealmProxyInterface) realmObjectSource).realmGet$latCenter());
            ((ZoneRealmProxyInterface) realmObject).realmSet$lngCenter(((ZoneRealmProxyInterface) realmObjectSource).realmGet$lngCenter());
            ((ZoneRealmProxyInterface) realmObject).realmSet$bonus(((ZoneRealmProxyInterface) realmObjectSource).realmGet$bonus());
            ((ZoneRealmProxyInterface) realmObject).realmSet$insuranceInCents(((ZoneRealmProxyInterface) realmObjectSource).realmGet$insuranceInCents());
            ((ZoneRealmProxyInterface) realmObject).realmSet$outOfZoneFine(((ZoneRealmProxyInterface) realmObjectSource).realmGet$outOfZoneFine());
            ((ZoneRealmProxyInterface) realmObject).realmSet$outOfZoneFineDelay(((ZoneRealmProxyInterface) realmObjectSource).realmGet$outOfZoneFineDelay());
            ((ZoneRealmProxyInterface) realmObject).realmSet$requiredBalanceInCents(((ZoneRealmProxyInterface) realmObjectSource).realmGet$requiredBalanceInCents());

            // Each item is reused from the cache when already copied; otherwise it goes through
            // copyOrUpdate with the caller's update flag, so existing question rows may be
            // updated.
            RealmList<PreStartQuestion> preStartQuestionsList = ((ZoneRealmProxyInterface) realmObjectSource).realmGet$preStartQuestions();
            if (preStartQuestionsList != null) {
                RealmList<PreStartQuestion> preStartQuestionsRealmList = ((ZoneRealmProxyInterface) realmObject).realmGet$preStartQuestions();
                for (int i = 0; i < preStartQuestionsList.size(); i++) {
                    PreStartQuestion preStartQuestionsItem = preStartQuestionsList.get(i);
                    // The cache holds the proxy produced for this item earlier in the same
                    // operation.
                    PreStartQuestion cachepreStartQuestions = (PreStartQuestion) cache.get(preStartQuestionsItem);
                    if (cachepreStartQuestions != null) {
                        preStartQuestionsRealmList.add(cachepreStartQuestions);
                    } else {
                        preStartQuestionsRealmList.add(PreStartQuestionRealmProxy.copyOrUpdate(realm, preStartQuestionsList.get(i), update, cache));
                    }
                }
            }
            ((ZoneRealmProxyInterface) realmObject).realmSet$tutorialLink(((ZoneRealmProxyInterface) realmObjectSource).realmGet$tutorialLink());
            ((ZoneRealmProxyInterface) realmObject).realmSet$tutorialChecksum(((ZoneRealmProxyInterface) realmObjectSource).realmGet$tutorialChecksum());
            ((ZoneRealmProxyInterface) realmObject).realmSet$tutorialSize(((ZoneRealmProxyInterface) realmObjectSource).realmGet$tutorialSize());
            ((ZoneRealmProxyInterface) realmObject).realmSet$advertisementTag(((ZoneRealmProxyInterface) realmObjectSource).realmGet$advertisementTag());
            ((ZoneRealmProxyInterface) realmObject).realmSet$advertisementStartAppTag(((ZoneRealmProxyInterface) realmObjectSource).realmGet$advertisementStartAppTag());
            ((ZoneRealmProxyInterface) realmObject).realmSet$callCenterPhoneNumber(((ZoneRealmProxyInterface) realmObjectSource).realmGet$callCenterPhoneNumber());
            ((ZoneRealmProxyInterface) realmObject).realmSet$subscriptionsAvailable(((ZoneRealmProxyInterface) realmObjectSource).realmGet$subscriptionsAvailable());
            ((ZoneRealmProxyInterface) realmObject).realmSet$firstRideEnabledTimeFrom(((ZoneRealmProxyInterface) realmObjectSource).realmGet$firstRideEnabledTimeFrom());
            ((ZoneRealmProxyInterface) realmObject).realmSet$firstRideEnabledTimeTo(((ZoneRealmProxyInterface) realmObjectSource).realmGet$firstRideEnabledTimeTo());
            // Returns the newly created managed object.
            return realmObject;
        }
    }

    /**
     * Writes one Zone straight into the table through native calls and returns its row index. A
     * proxy already in this Realm's file returns its own row index. An existing row with the same
     * id throws a duplicate-key exception instead of being overwritten.
     */
    public static long insert(Realm realm, Zone object, Map<RealmModel, Long> cache) {
        // Same-file proxies are reported by row index without writing anything.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Zone.class);
        long tableNativePtr = table.getNativeTablePointer();
        ZoneColumnInfo columnInfo = (ZoneColumnInfo) realm.schema.getColumnInfo(Zone.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        // The int id is boxed; the null check guards the lookup against a missing key.
        Integer primaryKeyValue = ((ZoneRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ZoneRealmProxyInterface) object).realmGet$id());
        }
        // No match means a new row keyed by id is added; a match means the id is already taken.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((ZoneRealmProxyInterface) object).realmGet$id(), false);
        } else {
            // A duplicate id stops the insert before any field is written, so the existing row is
            // left unchanged.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the list is written so links back to this object reuse its row.
        cache.put(object, rowIndex);
        String realmGet$name = ((ZoneRealmProxyInterface)object).realmGet$name();
        // Null strings are not written at all, leaving the column as the new row has it;
        // insertOrUpdate writes nulls explicitly instead.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$area = ((ZoneRealmProxyInterface)object).realmGet$area();
        if (realmGet$area != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.areaIndex, rowIndex, realmGet$area, false);
        }
        // Primitives are always written, zero included.
        Table.nativeSetLong(tableNativePtr, columnInfo.pricePerMinuteIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$pricePerMinute(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.minimumRideTimeIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$minimumRideTime(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.latCenterIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$latCenter(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.lngCenterIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$lngCenter(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.bonusIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$bonus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.insuranceInCentsIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$insuranceInCents(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.outOfZoneFineIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$outOfZoneFine(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.outOfZoneFineDelayIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$outOfZoneFineDelay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.requiredBalanceInCentsIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$requiredBalanceInCents(), false);
        RealmList<PreStartQuestion> realmGet$preStartQuestions = ((ZoneRealmProxyInterface)object).realmGet$preStartQuestions();
        if (realmGet$preStartQuestions != null) {
            // Links are appended to the new row's list; nothing is cleared because the row was
            // just created.
            long preStartQuestionsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.preStartQuestionsIndex, rowIndex);
            for (PreStartQuestion preStartQuestionsItem : realmGet$preStartQuestions) {
                // Questions already inserted in this operation are linked by their cached row
                // index rather than inserted again.
                Long cachePreStartQuestionItemIndex = cache.get(preStartQuestionsItem);
                if (cachePreStartQuestionItemIndex == null) {
                    // Uncached questions go through PreStartQuestionRealmProxy.insert, whose row
                    // index is linked here.
                    cachePreStartQuestionItemIndex = PreStartQuestionRealmProxy.insert(realm, preStartQuestionsItem, cache);
                }
                LinkView.nativeAdd(preStartQuestionsNativeLinkViewPtr, cachePreStartQuestionItemIndex);
            }
        }
        String realmGet$tutorialLink = ((ZoneRealmProxyInterface)object).realmGet$tutorialLink();
        if (realmGet$tutorialLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tutorialLinkIndex, rowIndex, realmGet$tutorialLink, false);
        }
        String realmGet$tutorialChecksum = ((ZoneRealmProxyInterface)object).realmGet$tutorialChecksum();
        if (realmGet$tutorialChecksum != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tutorialChecksumIndex, rowIndex, realmGet$tutorialChecksum, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.tutorialSizeIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$tutorialSize(), false);
        String realmGet$advertisementTag = ((ZoneRealmProxyInterface)object).realmGet$advertisementTag();
        if (realmGet$advertisementTag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.advertisementTagIndex, rowIndex, realmGet$advertisementTag, false);
        }
        String realmGet$advertisementStartAppTag = ((ZoneRealmProxyInterface)object).realmGet$advertisementStartAppTag();
        if (realmGet$advertisementStartAppTag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.advertisementStartAppTagIndex, rowIndex, realmGet$advertisementStartAppTag, false);
        }
        String realmGet$callCenterPhoneNumber = ((ZoneRealmProxyInterface)object).realmGet$callCenterPhoneNumber();
        if (realmGet$callCenterPhoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.callCenterPhoneNumberIndex, rowIndex, realmGet$callCenterPhoneNumber, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.subscriptionsAvailableIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$subscriptionsAvailable(), false);
        String realmGet$firstRideEnabledTimeFrom = ((ZoneRealmProxyInterface)object).realmGet$firstRideEnabledTimeFrom();
        if (realmGet$firstRideEnabledTimeFrom != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstRideEnabledTimeFromIndex, rowIndex, realmGet$firstRideEnabledTimeFrom, false);
        }
        String realmGet$firstRideEnabledTimeTo = ((ZoneRealmProxyInterface)object).realmGet$firstRideEnabledTimeTo();
        if (realmGet$firstRideEnabledTimeTo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstRideEnabledTimeToIndex, rowIndex, realmGet$firstRideEnabledTimeTo, false);
        }
        // Row index of the inserted Zone, also stored in the cache.
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, column info and key column are fetched once, then each
     * object is written the same way. Objects already in the cache are skipped, so the same
     * instance appearing twice in the iterator is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Zone.class);
        long tableNativePtr = table.getNativeTablePointer();
        ZoneColumnInfo columnInfo = (ZoneColumnInfo) realm.schema.getColumnInfo(Zone.class);
        long pkColumnIndex = table.getPrimaryKey();
        Zone object = null;
        while (objects.hasNext()) {
            object = (Zone) objects.next();
            // Skips objects handled earlier in this call or by the caller that shares the cache.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Same-file proxies are recorded with their own row index and not written.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((ZoneRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ZoneRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((ZoneRealmProxyInterface) object).realmGet$id(), false);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before the list so links back to this object resolve to this row.
                cache.put(object, rowIndex);
                String realmGet$name = ((ZoneRealmProxyInterface)object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                String realmGet$area = ((ZoneRealmProxyInterface)object).realmGet$area();
                if (realmGet$area != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.areaIndex, rowIndex, realmGet$area, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.pricePerMinuteIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$pricePerMinute(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.minimumRideTimeIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$minimumRideTime(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.latCenterIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$latCenter(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.lngCenterIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$lngCenter(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.bonusIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$bonus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.insuranceInCentsIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$insuranceInCents(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.outOfZoneFineIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$outOfZoneFine(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.outOfZoneFineDelayIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$outOfZoneFineDelay(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.requiredBalanceInCentsIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$requiredBalanceInCents(), false);
                RealmList<PreStartQuestion> realmGet$preStartQuestions = ((ZoneRealmProxyInterface)object).realmGet$preStartQuestions();
                if (realmGet$preStartQuestions != null) {
                    long preStartQuestionsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.preStartQuestionsIndex, rowIndex);
                    for (PreStartQuestion preStartQuestionsItem : realmGet$preStartQuestions) {
                        Long cachePreStartQuestionItemIndex = cache.get(preStartQuestionsItem);
                        if (cachePreStartQuestionItemIndex == null) {
                            cachePreStartQuestionItemIndex = PreStartQuestionRealmProxy.insert(realm, preStartQuestionsItem, cache);
                        }
                        LinkView.nativeAdd(preStartQuestionsNativeLinkViewPtr, cachePreStartQuestionItemIndex);
                    }
                }
                String realmGet$tutorialLink = ((ZoneRealmProxyInterface)object).realmGet$tutorialLink();
                if (realmGet$tutorialLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tutorialLinkIndex, rowIndex, realmGet$tutorialLink, false);
                }
                String realmGet$tutorialChecksum = ((ZoneRealmProxyInterface)object).realmGet$tutorialChecksum();
                if (realmGet$tutorialChecksum != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tutorialChecksumIndex, rowIndex, realmGet$tutorialChecksum, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.tutorialSizeIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$tutorialSize(), false);
                String realmGet$advertisementTag = ((ZoneRealmProxyInterface)object).realmGet$advertisementTag();
                if (realmGet$advertisementTag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.advertisementTagIndex, rowIndex, realmGet$advertisementTag, false);
                }
                String realmGet$advertisementStartAppTag = ((ZoneRealmProxyInterface)object).realmGet$advertisementStartAppTag();
                if (realmGet$advertisementStartAppTag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.advertisementStartAppTagIndex, rowIndex, realmGet$advertisementStartAppTag, false);
                }
                String realmGet$callCenterPhoneNumber = ((ZoneRealmProxyInterface)object).realmGet$callCenterPhoneNumber();
                if (realmGet$callCenterPhoneNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.callCenterPhoneNumberIndex, rowIndex, realmGet$callCenterPhoneNumber, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.subscriptionsAvailableIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$subscriptionsAvailable(), false);
                String realmGet$firstRideEnabledTimeFrom = ((ZoneRealmProxyInterface)object).realmGet$firstRideEnabledTimeFrom();
                if (realmGet$firstRideEnabledTimeFrom != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstRideEnabledTimeFromIndex, rowIndex, realmGet$firstRideEnabledTimeFrom, false);
                }
                String realmGet$firstRideEnabledTimeTo = ((ZoneRealmProxyInterface)object).realmGet$firstRideEnabledTimeTo();
                if (realmGet$firstRideEnabledTimeTo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstRideEnabledTimeToIndex, rowIndex, realmGet$firstRideEnabledTimeTo, false);
                }
            }
        }
    }

    /**
     * Writes one Zone by id, updating the row if it exists and adding it if not, and returns the
     * row index. Unlike insert, every field is written, nulls included, and the question list is
     * cleared first, so the row ends up matching the object exactly.
     */
    public static long insertOrUpdate(Realm realm, Zone object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Zone.class);
        long tableNativePtr = table.getNativeTablePointer();
        ZoneColumnInfo columnInfo = (ZoneColumnInfo) realm.schema.getColumnInfo(Zone.class);
        long pkColumnIndex = table.getPrimaryKey();
        // There is no null guard here, since realmGet$id returns a primitive int.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ZoneRealmProxyInterface) object).realmGet$id());
        // A missing id adds a new row; an existing one is reused with no duplicate error.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((ZoneRealmProxyInterface) object).realmGet$id(), false);
        }
        cache.put(object, rowIndex);
        String realmGet$name = ((ZoneRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$area = ((ZoneRealmProxyInterface)object).realmGet$area();
        if (realmGet$area != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.areaIndex, rowIndex, realmGet$area, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.areaIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.pricePerMinuteIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$pricePerMinute(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.minimumRideTimeIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$minimumRideTime(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.latCenterIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$latCenter(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.lngCenterIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$lngCenter(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.bonusIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$bonus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.insuranceInCentsIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$insuranceInCents(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.outOfZoneFineIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$outOfZoneFine(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.outOfZoneFineDelayIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$outOfZoneFineDelay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.requiredBalanceInCentsIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$requiredBalanceInCents(), false);
        // Cleared before refilling so the existing links are replaced, not appended to; a null
        // list leaves the row with no links.
        long preStartQuestionsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.preStartQuestionsIndex, rowIndex);
        LinkView.nativeClear(preStartQuestionsNativeLinkViewPtr);
        RealmList<PreStartQuestion> realmGet$preStartQuestions = ((ZoneRealmProxyInterface)object).realmGet$preStartQuestions();
        if (realmGet$preStartQuestions != null) {
            for (PreStartQuestion preStartQuestionsItem : realmGet$preStartQuestions) {
                Long cachePreStartQuestionItemIndex = cache.get(preStartQuestionsItem);
                if (cachePreStartQuestionItemIndex == null) {
                    // Questions are written with insertOrUpdate too, so nested rows with matching
                    // ids are updated.
                    cachePreStartQuestionItemIndex = PreStartQuestionRealmProxy.insertOrUpdate(realm, preStartQuestionsItem, cache);
                }
                LinkView.nativeAdd(preStartQuestionsNativeLinkViewPtr, cachePreStartQuestionItemIndex);
            }
        }
        String realmGet$tutorialLink = ((ZoneRealmProxyInterface)object).realmGet$tutorialLink();
        if (realmGet$tutorialLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tutorialLinkIndex, rowIndex, realmGet$tutorialLink, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tutorialLinkIndex, rowIndex, false);
        }
        String realmGet$tutorialChecksum = ((ZoneRealmProxyInterface)object).realmGet$tutorialChecksum();
        if (realmGet$tutorialChecksum != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tutorialChecksumIndex, rowIndex, realmGet$tutorialChecksum, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tutorialChecksumIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.tutorialSizeIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$tutorialSize(), false);
        String realmGet$advertisementTag = ((ZoneRealmProxyInterface)object).realmGet$advertisementTag();
        if (realmGet$advertisementTag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.advertisementTagIndex, rowIndex, realmGet$advertisementTag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.advertisementTagIndex, rowIndex, false);
        }
        String realmGet$advertisementStartAppTag = ((ZoneRealmProxyInterface)object).realmGet$advertisementStartAppTag();
        if (realmGet$advertisementStartAppTag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.advertisementStartAppTagIndex, rowIndex, realmGet$advertisementStartAppTag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.advertisementStartAppTagIndex, rowIndex, false);
        }
        String realmGet$callCenterPhoneNumber = ((ZoneRealmProxyInterface)object).realmGet$callCenterPhoneNumber();
        if (realmGet$callCenterPhoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.callCenterPhoneNumberIndex, rowIndex, realmGet$callCenterPhoneNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.callCenterPhoneNumberIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.subscriptionsAvailableIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$subscriptionsAvailable(), false);
        String realmGet$firstRideEnabledTimeFrom = ((ZoneRealmProxyInterface)object).realmGet$firstRideEnabledTimeFrom();
        if (realmGet$firstRideEnabledTimeFrom != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstRideEnabledTimeFromIndex, rowIndex, realmGet$firstRideEnabledTimeFrom, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.firstRideEnabledTimeFromIndex, rowIndex, false);
        }
        String realmGet$firstRideEnabledTimeTo = ((ZoneRealmProxyInterface)object).realmGet$firstRideEnabledTimeTo();
        if (realmGet$firstRideEnabledTimeTo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstRideEnabledTimeToIndex, rowIndex, realmGet$firstRideEnabledTimeTo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.firstRideEnabledTimeToIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same per-object writes, sharing one table lookup and
     * skipping objects already in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Zone.class);
        long tableNativePtr = table.getNativeTablePointer();
        ZoneColumnInfo columnInfo = (ZoneColumnInfo) realm.schema.getColumnInfo(Zone.class);
        long pkColumnIndex = table.getPrimaryKey();
        Zone object = null;
        while (objects.hasNext()) {
            object = (Zone) objects.next();
            // The cache check prevents writing the same instance twice in one pass.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((ZoneRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ZoneRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((ZoneRealmProxyInterface) object).realmGet$id(), false);
                }
                cache.put(object, rowIndex);
                String realmGet$name = ((ZoneRealmProxyInterface)object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$area = ((ZoneRealmProxyInterface)object).realmGet$area();
                if (realmGet$area != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.areaIndex, rowIndex, realmGet$area, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.areaIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.pricePerMinuteIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$pricePerMinute(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.minimumRideTimeIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$minimumRideTime(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.latCenterIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$latCenter(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.lngCenterIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$lngCenter(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.bonusIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$bonus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.insuranceInCentsIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$insuranceInCents(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.outOfZoneFineIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$outOfZoneFine(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.outOfZoneFineDelayIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$outOfZoneFineDelay(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.requiredBalanceInCentsIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$requiredBalanceInCents(), false);
                long preStartQuestionsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.preStartQuestionsIndex, rowIndex);
                LinkView.nativeClear(preStartQuestionsNativeLinkViewPtr);
                RealmList<PreStartQuestion> realmGet$preStartQuestions = ((ZoneRealmProxyInterface)object).realmGet$preStartQuestions();
                if (realmGet$preStartQuestions != null) {
                    for (PreStartQuestion preStartQuestionsItem : realmGet$preStartQuestions) {
                        Long cachePreStartQuestionItemIndex = cache.get(preStartQuestionsItem);
                        if (cachePreStartQuestionItemIndex == null) {
                            cachePreStartQuestionItemIndex = PreStartQuestionRealmProxy.insertOrUpdate(realm, preStartQuestionsItem, cache);
                        }
                        LinkView.nativeAdd(preStartQuestionsNativeLinkViewPtr, cachePreStartQuestionItemIndex);
                    }
                }
                String realmGet$tutorialLink = ((ZoneRealmProxyInterface)object).realmGet$tutorialLink();
                if (realmGet$tutorialLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tutorialLinkIndex, rowIndex, realmGet$tutorialLink, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tutorialLinkIndex, rowIndex, false);
                }
                String realmGet$tutorialChecksum = ((ZoneRealmProxyInterface)object).realmGet$tutorialChecksum();
                if (realmGet$tutorialChecksum != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tutorialChecksumIndex, rowIndex, realmGet$tutorialChecksum, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tutorialChecksumIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.tutorialSizeIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$tutorialSize(), false);
                String realmGet$advertisementTag = ((ZoneRealmProxyInterface)object).realmGet$advertisementTag();
                if (realmGet$advertisementTag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.advertisementTagIndex, rowIndex, realmGet$advertisementTag, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.advertisementTagIndex, rowIndex, false);
                }
                String realmGet$advertisementStartAppTag = ((ZoneRealmProxyInterface)object).realmGet$advertisementStartAppTag();
                if (realmGet$advertisementStartAppTag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.advertisementStartAppTagIndex, rowIndex, realmGet$advertisementStartAppTag, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.advertisementStartAppTagIndex, rowIndex, false);
                }
                String realmGet$callCenterPhoneNumber = ((ZoneRealmProxyInterface)object).realmGet$callCenterPhoneNumber();
                if (realmGet$callCenterPhoneNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.callCenterPhoneNumberIndex, rowIndex, realmGet$callCenterPhoneNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.callCenterPhoneNumberIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.subscriptionsAvailableIndex, rowIndex, ((ZoneRealmProxyInterface)object).realmGet$subscriptionsAvailable(), false);
                String realmGet$firstRideEnabledTimeFrom = ((ZoneRealmProxyInterface)object).realmGet$firstRideEnabledTimeFrom();
                if (realmGet$firstRideEnabledTimeFrom != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstRideEnabledTimeFromIndex, rowIndex, realmGet$firstRideEnabledTimeFrom, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.firstRideEnabledTimeFromIndex, rowIndex, false);
                }
                String realmGet$firstRideEnabledTimeTo = ((ZoneRealmProxyInterface)object).realmGet$firstRideEnabledTimeTo();
                if (realmGet$firstRideEnabledTimeTo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstRideEnabledTimeToIndex, rowIndex, realmGet$firstRideEnabledTimeTo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.firstRideEnabledTimeToIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Zone, following preStartQuestions down to maxDepth.
     * The cache remembers, for each source, the copy and the shallowest depth it was made at, so
     * shared or cyclic references yield one copy.
     */
    public static Zone createDetachedCopy(Zone realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A null source, or depth past maxDepth, gives null; callers put that null into lists as
        // is.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Cache entries record the minimum depth at which the source was copied.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Zone unmanagedObject = null;
        if (cachedObject != null) {
            // A copy made at the same or a shallower depth already reaches at least as deep, so it
            // is reused. For example, copied at depth 1 and now reached at depth 2 means reuse.
            if (currentDepth >= cachedObject.minDepth) {
                return (Zone)cachedObject.object;
            }
            unmanagedObject = (Zone)cachedObject.object;
            // Reached at a shallower depth than before, so the same object is refilled to go
            // deeper, and the entry records the new depth.
            cachedObject.minDepth = currentDepth;
        } else {
            // The copy is cached before its fields and list are filled, so a cycle back to this
            // source returns this object.
            unmanagedObject = new Zone();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$id(((ZoneRealmProxyInterface) realmObject).realmGet$id());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$name(((ZoneRealmProxyInterface) realmObject).realmGet$name());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$area(((ZoneRealmProxyInterface) realmObject).realmGet$area());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$pricePerMinute(((ZoneRealmProxyInterface) realmObject).realmGet$pricePerMinute());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$minimumRideTime(((ZoneRealmProxyInterface) realmObject).realmGet$minimumRideTime());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$latCenter(((ZoneRealmProxyInterface) realmObject).realmGet$latCenter());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$lngCenter(((ZoneRealmProxyInterface) realmObject).realmGet$lngCenter());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$bonus(((ZoneRealmProxyInterface) realmObject).realmGet$bonus());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$insuranceInCents(((ZoneRealmProxyInterface) realmObject).realmGet$insuranceInCents());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$outOfZoneFine(((ZoneRealmProxyInterface) realmObject).realmGet$outOfZoneFine());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$outOfZoneFineDelay(((ZoneRealmProxyInterface) realmObject).realmGet$outOfZoneFineDelay());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$requiredBalanceInCents(((ZoneRealmProxyInterface) realmObject).realmGet$requiredBalanceInCents());

        // Deep copy of preStartQuestions
        if (currentDepth == maxDepth) {
            ((ZoneRealmProxyInterface) unmanagedObject).realmSet$preStartQuestions(null);
        } else {
            // Below maxDepth, each question is copied one level deeper. With currentDepth 0 and
            // maxDepth 1, the questions are copied at depth 1, and at that depth their own links
            // are cut off by their copier.
            RealmList<PreStartQuestion> managedpreStartQuestionsList = ((ZoneRealmProxyInterface) realmObject).realmGet$preStartQuestions();
            RealmList<PreStartQuestion> unmanagedpreStartQuestionsList = new RealmList<PreStartQuestion>();
            ((ZoneRealmProxyInterface) unmanagedObject).realmSet$preStartQuestions(unmanagedpreStartQuestionsList);
            // All items share the next depth; the depth counts link hops, not list positions.
            int nextDepth = currentDepth + 1;
            int size = managedpreStartQuestionsList.size();
            for (int i = 0; i < size; i++) {
                // Items deeper than maxDepth come back null and are added as nulls.
                PreStartQuestion item = PreStartQuestionRealmProxy.createDetachedCopy(managedpreStartQuestionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpreStartQuestionsList.add(item);
            }
        }

        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$tutorialLink(((ZoneRealmProxyInterface) realmObject).realmGet$tutorialLink());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$tutorialChecksum(((ZoneRealmProxyInterface) realmObject).realmGet$tutorialChecksum());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$tutorialSize(((ZoneRealmProxyInterface) realmObject).realmGet$tutorialSize());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$advertisementTag(((ZoneRealmProxyInterface) realmObject).realmGet$advertisementTag());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$advertisementStartAppTag(((ZoneRealmProxyInterface) realmObject).realmGet$advertisementStartAppTag());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$callCenterPhoneNumber(((ZoneRealmProxyInterface) realmObject).realmGet$callCenterPhoneNumber());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$subscriptionsAvailable(((ZoneRealmProxyInterface) realmObject).realmGet$subscriptionsAvailable());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$firstRideEnabledTimeFrom(((ZoneRealmProxyInterface) realmObject).realmGet$firstRideEnabledTimeFrom());
        ((ZoneRealmProxyInterface) unmanagedObject).realmSet$firstRideEnabledTimeTo(((ZoneRealmProxyInterface) realmObject).realmGet$firstRideEnabledTimeTo());
        // Returns the unmanaged copy, either new or refilled from the cache.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed object with the new object's values, except id, which
     * picks the row. The link list is cleared and rebuilt, so it ends up as exactly the new
     * object's items.
     */
    static Zone update(Realm realm, Zone realmObject, Zone newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ZoneRealmProxyInterface) realmObject).realmSet$name(((ZoneRealmProxyInterface) newObject).realmGet$name());
        ((ZoneRealmProxyInterface) realmObject).realmSet$area(((ZoneRealmProxyInterface) newObject).realmGet$area());
        ((ZoneRealmProxyInterface) realmObject).realmSet$pricePerMinute(((ZoneRealmProxyInterface) newObject).realmGet$pricePerMinute());
        ((ZoneRealmProxyInterface) realmObject).realmSet$minimumRideTime(((ZoneRealmProxyInterface) newObject).realmGet$minimumRideTime());
        ((ZoneRealmProxyInterface) realmObject).realmSet$latCenter(((ZoneRealmProxyInterface) newObject).realmGet$latCenter());
        ((ZoneRealmProxyInterface) realmObject).realmSet$lngCenter(((ZoneRealmProxyInterface) newObject).realmGet$lngCenter());
        ((ZoneRealmProxyInterface) realmObject).realmSet$bonus(((ZoneRealmProxyInterface) newObject).realmGet$bonus());
        ((ZoneRealmProxyInterface) realmObject).realmSet$insuranceInCents(((ZoneRealmProxyInterface) newObject).realmGet$insuranceInCents());
        ((ZoneRealmProxyInterface) realmObject).realmSet$outOfZoneFine(((ZoneRealmProxyInterface) newObject).realmGet$outOfZoneFine());
        ((ZoneRealmProxyInterface) realmObject).realmSet$outOfZoneFineDelay(((ZoneRealmProxyInterface) newObject).realmGet$outOfZoneFineDelay());
        ((ZoneRealmProxyInterface) realmObject).realmSet$requiredBalanceInCents(((ZoneRealmProxyInterface) newObject).realmGet$requiredBalanceInCents());
        RealmList<PreStartQuestion> preStartQuestionsList = ((ZoneRealmProxyInterface) newObject).realmGet$preStartQuestions();
        RealmList<PreStartQuestion> preStartQuestionsRealmList = ((ZoneRealmProxyInterface) realmObject).realmGet$preStartQuestions();
        // Cleared first, so an empty or null source list leaves the row with no links.
        preStartQuestionsRealmList.clear();
        if (preStartQuestionsList != null) {
            for (int i = 0; i < preStartQuestionsList.size(); i++) {
                PreStartQuestion preStartQuestionsItem = preStartQuestionsList.get(i);
                PreStartQuestion cachepreStartQuestions = (PreStartQuestion) cache.get(preStartQuestionsItem);
                if (cachepreStartQuestions != null) {
                    preStartQuestionsRealmList.add(cachepreStartQuestions);
                } else {
                    // Nested questions are always copied or updated with update set to true,
                    // whatever flag the caller started with.
                    preStartQuestionsRealmList.add(PreStartQuestionRealmProxy.copyOrUpdate(realm, preStartQuestionsList.get(i), true, cache));
                }
            }
        }
        ((ZoneRealmProxyInterface) realmObject).realmSet$tutorialLink(((ZoneRealmProxyInterface) newObject).realmGet$tutorialLink());
        ((ZoneRealmProxyInterface) realmObject).realmSet$tutorialChecksum(((ZoneRealmProxyInterface) newObject).realmGet$tutorialChecksum());
        ((ZoneRealmProxyInterface) realmObject).realmSet$tutorialSize(((ZoneRealmProxyInterface) newObject).realmGet$tutorialSize());
        ((ZoneRealmProxyInterface) realmObject).realmSet$advertisementTag(((ZoneRealmProxyInterface) newObject).realmGet$advertisementTag());
        ((ZoneRealmProxyInterface) realmObject).realmSet$advertisementStartAppTag(((ZoneRealmProxyInterface) newObject).realmGet$advertisementStartAppTag());
        ((ZoneRealmProxyInterface) realmObject).realmSet$callCenterPhoneNumber(((ZoneRealmProxyInterface) newObject).realmGet$callCenterPhoneNumber());
        ((ZoneRealmProxyInterface) realmObject).realmSet$subscriptionsAvailable(((ZoneRealmProxyInterface) newObject).realmGet$subscriptionsAvailable());
        ((ZoneRealmProxyInterface) realmObject).realmSet$firstRideEnabledTimeFrom(((ZoneRealmProxyInterface) newObject).realmGet$firstRideEnabledTimeFrom());
        ((ZoneRealmProxyInterface) realmObject).realmSet$firstRideEnabledTimeTo(((ZoneRealmProxyInterface) newObject).realmGet$firstRideEnabledTimeTo());
        // Returns the same managed object it was given.
        return realmObject;
    }

    /**
     * Exposes the row binding that other proxies and helpers read to get this object's Realm and
     * row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, table name and row index, the same three values equals compares, so
     * equal proxies give equal hashes. The value changes if the object's row index changes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its halves. For example, index 5 gives
        // 5, and index 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point to the same row index of the
     * same table in the same Realm file; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact same runtime class, so a plain Zone never equals a proxy.
        if (getClass() != o.getClass()) return false;

        ZoneRealmProxy aZone = (ZoneRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aZone.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aZone.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After path and table match, the row index decides.
        if (proxyState.getRow$realm().getIndex() != aZone.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
