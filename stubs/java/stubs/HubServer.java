// Stand-in for the hub's backend server: the REST API that the app reaches through
// network/rest/OldApiService and NewApiService. It keeps its own data in memory, seeded from
// stubs/hub-data.json, and computes every answer from that data and the request. Its licence
// endpoints always refuse. It also serves the app store's page that the app's update check reads
// (GET store/apps/details, listing the seed's StoreVersion). Start it by hand with
// `java stubs.HubServer <port> [data file]`, or from a test with HubServer.start(0, null).
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Every record is a Gson JsonObject whose keys are the app's model field names. Dates are held as
 * UTC epoch milliseconds and written per request: "/Date(ms)/" for API version 0 (Basic or no
 * Authorization), "yyyy-MM-dd'T'HH:mm:ss.SSS" (UTC) for version 1 ("Card" Authorization).
 */
public class HubServer {
    private static final Set<String> DATE_KEYS = Set.of("Dt", "UpdatedOn", "LoadedToOutboundLaneOn", "ExpiresOn",
            "DamageDate", "CreatedOn", "ScanDate", "Timestamp", "statusOn", "ItemExpirationDate", "AvailableForSaleDate");
    private static final String[] PALLET_FIELDS = {"ParentCustomPackageType", "ParentPackageTypeCodeId",
            "ParentTaraWeight", "ParentTaraVolume", "ParentWidth", "ParentHeight", "ParentDepth"};
    // Routes whose last path segment(s) are a parameter
    private static final String[] PARAM_ROUTES = {"shipmentitemcontainer/getfinishedtasks/",
            "containerasync/addtaskpalletnumber/", "containerasync/activatemissingcarton/",
            "containerasync/markitemasdamagedwithcode/", "containerasync/removepalletfromallcartons/",
            "containerasync/reportunknowncarton/", "containerasync/addcontainertoposition/",
            "containerasync/addcontainertooutboundtrailerlane/", "updateheartbeat/", "heartbeats/",
            "print/updatedeviceprintrange/", "authentication/"};
    // New API field name <- stored (old model) field name
    private static final String[][] NEW_LU = {{"LogisticUnitId", "ShipmentItemContainerId"}, {"ShipmentId", "ShipmentId"},
            {"SSCC", "SSCC"}, {"LogisticUnitStatus", "ContainerStatusId"}, {"Location", "Location"},
            {"ParentLogisticUnitSSCC", "ParentSSCC"}, {"IsDamaged", "Damaged"}, {"HubId", "M3Hub"}, {"TaskTypeId", "Task"},
            {"AdditionalShipmentIdentification", "AdShipmentId"}, {"PackageTypeCode", "SSCCType"}, {"Volume", "SSCCVolume"},
            {"GrossWeight", "SSCCGrossWeight"}, {"TaskLane", "StandartLane"}, {"TaskReconstructionType", "ReconType"},
            {"TaskCustomizingCode", "CustomizingCode"}, {"TaskCustomizingText", "CustomizingText"},
            {"TaskLocation", "AssignedLocationManual"}, {"UpdatedOn", "Dt"}, {"UpdatedBy", "Usr"}, {"DeviceId", "DeviceId"},
            {"TaskHold", "Hold"}, {"WaveId", "WaveId"}, {"TaskCarrierId", "CarrierId"},
            {"OutBoundConsignmentId", "OutBoundConsignmentId"}, {"CustomPackageType", "ParentCustomPackageType"},
            {"ParentPackageTypeCodeId", "ParentPackageTypeCodeId"}, {"TaraWeight", "ParentTaraWeight"},
            {"TaraVolume", "ParentTaraVolume"}, {"Width", "ParentWidth"}, {"Height", "ParentHeight"}, {"Depth", "ParentDepth"},
            {"TaskGroupDescriminator", "TaskGroup"}, {"WarehouseLocation", "WarehouseLocation"},
            {"OriginalParentLogistiUnitSSCC", "OriginalParentContainerSSCC"}, {"TaskStatus", "Status"},
            {"HazardousSimpleInformation", "HazardousInfo"}, {"RowVersion", "RowVersion"}};
    private static final String[][] NEW_TRUCK = {{"Id", "ID"}, {"HubId", "M3HubId"}, {"LogisticUnitId", "ContainerId"},
            {"OutboundConsignmentId", "OutboundConsignmentId"}, {"Status", "Status"}, {"Name", "Name"},
            {"Description", "Description"}, {"Lane", "Lane"}, {"SealNumber", "SealNumber"}, {"LicensePlate", "LicensePlate"},
            {"TransportIdentification", "TransportIdentification"}, {"Comments", "Comments"}, {"Wave", "Wave"},
            {"UpdatedOn", "UpdatedOn"}, {"UpdatedBy", "UpdatedBy"}, {"RowVersion", "RowVersion"}, {"Key", "Key"}};
    private static final String[][] NEW_ITEM = {{"OutboundTruckId", "OutboundTruckId"},
            {"OutboundTruckIdentification", "OutboundTruckIdentification"}, {"LogisticUnitId", "ContainerId"},
            {"LogisticUnitSSCC", "ContainerSSCC"}, {"ReconstructionTypeId", "ReconstructionTypeId"}, {"Message", "Message"},
            {"UpdatedOn", "UpdatedOn"}, {"UpdatedBy", "UpdatedBy"}, {"WaveId", "WaveId"}, {"Lane", "Lane"},
            {"OutboundConsignmentId", "OutboundConsignmentId"}, {"LoadedToOutboundLane", "LoadedToOutboundLane"},
            {"LoadedToOutboundLaneBy", "LoadedToOutboundLaneBy"}, {"LoadedToOutboundLaneOn", "LoadedToOutboundLaneOn"},
            {"Shipments", "Shipments"}, {"RowVersion", "RowVersion"}};
    private static final String[][] NEW_PT = {{"CustomPackageType", "CustomType"}, {"PackageTypeCodeId", "PackageType"},
            {"Description", "Description"}, {"TaraWeight", "Weight"}, {"TaraVolume", "Volume"}, {"TaraWidth", "Width"},
            {"TaraHeight", "Height"}, {"TaraLenght", "Lenght"}, {"PalletDefault", "PalletDefault"},
            {"ParcelDefault", "ParcelDefault"}, {"UpdatedOn", "UpdatedOn"}, {"RowVersion", "RowVersion"}};

    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService pool;
    private long lastStamp;
    private long rowVersion = 0x10000;

    private JsonObject hub = new JsonObject();
    private final Map<Integer, JsonObject> containers = new LinkedHashMap<>();
    private final List<JsonObject> pallets = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final List<JsonObject> waves = new ArrayList<>(), configs = new ArrayList<>(), packageTypes = new ArrayList<>(),
            rules = new ArrayList<>(), trailers = new ArrayList<>(), trailerItems = new ArrayList<>(),
            shipments = new ArrayList<>(), tradeItems = new ArrayList<>();
    private final Map<String, JsonArray> assignedProducts = new HashMap<>();
    private final Map<String, JsonObject> taskPalletNumbers = new LinkedHashMap<>();
    private final List<JsonObject> heartbeats = new ArrayList<>(), printJobs = new ArrayList<>(),
            damageReports = new ArrayList<>(), unknownCartons = new ArrayList<>(), labelRequests = new ArrayList<>(),
            destroyedLabels = new ArrayList<>(), uploads = new ArrayList<>(), scans = new ArrayList<>(),
            requests = new ArrayList<>();
    private final Set<String> processedIds = new LinkedHashSet<>();

    public static void main(String[] args) throws IOException {
        HubServer server = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("Hub server stand-in listening on " + server.url());
    }

    /** port 0 picks a free port; a null data file means stubs/hub-data.json (or -Dhub.data). */
    public static HubServer start(int port, File dataFile) throws IOException {
        HubServer server = new HubServer();
        server.load(dataFile != null ? dataFile : new File(System.getProperty("hub.data", "stubs/hub-data.json")));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.pool = Executors.newCachedThreadPool();
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- read access for tests

    /** The live container whose SSCC matches (app rules), or null. */
    public synchronized JsonObject container(String sscc) {
        List<JsonObject> found = bySSCC(sscc);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized List<JsonObject> containers() { return new ArrayList<>(containers.values()); }
    public synchronized List<JsonObject> pallets() { return new ArrayList<>(pallets); }
    public synchronized List<JsonObject> heartbeats() { return new ArrayList<>(heartbeats); }
    public synchronized List<JsonObject> printJobs() { return new ArrayList<>(printJobs); }
    public synchronized List<JsonObject> damageReports() { return new ArrayList<>(damageReports); }
    public synchronized List<JsonObject> unknownCartons() { return new ArrayList<>(unknownCartons); }
    public synchronized List<JsonObject> taskPalletNumbers() { return new ArrayList<>(taskPalletNumbers.values()); }
    public synchronized List<JsonObject> labelRequests() { return new ArrayList<>(labelRequests); }
    public synchronized List<JsonObject> destroyedLabels() { return new ArrayList<>(destroyedLabels); }
    public synchronized List<JsonObject> uploads() { return new ArrayList<>(uploads); }
    public synchronized List<JsonObject> scans() { return new ArrayList<>(scans); }
    public synchronized List<JsonObject> trailers() { return new ArrayList<>(trailers); }
    public synchronized List<JsonObject> trailerItems() { return new ArrayList<>(trailerItems); }
    public synchronized List<JsonObject> configurations() { return new ArrayList<>(configs); }
    public synchronized Set<String> processedIds() { return new LinkedHashSet<>(processedIds); }
    /** Each received request: Method, Path, Query, Authorization, IfModifiedSince, ApiVersion, Body, Status. */
    public synchronized List<JsonObject> requests() { return new ArrayList<>(requests); }
    /** Devices by ANDROID_ID: UniqueId, DeviceId (int), NextValue, LastValue, LastHeartbeat. */
    public synchronized Map<String, JsonObject> devices() { return new LinkedHashMap<>(devices); }

    /** Sets (or adds) a device configuration entry and bumps its UpdatedOn. */
    public synchronized void setConfig(String name, String value) {
        JsonObject c = config(name);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("Id", configs.stream().mapToInt(x -> i(x, "Id")).max().orElse(0) + 1);
            c.addProperty("Name", name);
            configs.add(c);
        }
        c.addProperty("Value", value);
        touch(c, "UpdatedOn");
    }

    /** Replaces the warehouse location rules; each given one is stamped as changed now. */
    public synchronized void setRules(List<JsonObject> list) {
        rules.clear();
        for (JsonObject r : list) touch(r, "UpdatedOn");
        rules.addAll(list);
    }

    /** Replaces the outbound trailers and their items; each given one is stamped as changed now. */
    public synchronized void setOutboundTrailers(List<JsonObject> trailerList, List<JsonObject> itemList) {
        trailers.clear();
        trailerItems.clear();
        for (JsonObject t : trailerList) touch(t, "UpdatedOn");
        for (JsonObject it : itemList) touch(it, "UpdatedOn");
        trailers.addAll(trailerList);
        trailerItems.addAll(itemList);
    }

    /** Sets the version the store page lists. */
    public synchronized void setStoreVersion(String version) {
        hub.addProperty("StoreVersion", version);
    }

    // ---------------------------------------------------------------- data

    private void load(File file) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
        normDates(root);
        if (root.has("Hub")) hub = root.getAsJsonObject("Hub");
        for (JsonObject c : list(root, "Containers")) {
            if (s(c, "ParentSSCC") == null) c.addProperty("ParentSSCC", "");
            containers.put(i(c, "ShipmentItemContainerId"), c);
        }
        pallets.addAll(list(root, "Pallets"));
        waves.addAll(list(root, "Waves"));
        configs.addAll(list(root, "DeviceConfigurations"));
        packageTypes.addAll(list(root, "PackageTypes"));
        rules.addAll(list(root, "WarehouseLocationRules"));
        trailers.addAll(list(root, "OutboundTrailers"));
        trailerItems.addAll(list(root, "OutboundTrailerItems"));
        shipments.addAll(list(root, "Shipments"));
        tradeItems.addAll(list(root, "ShipmentTradeItems"));
        for (List<JsonObject> rows : List.of(new ArrayList<>(containers.values()), configs, packageTypes, rules, trailers, trailerItems))
            for (JsonObject row : rows)
                if (s(row, "RowVersion") == null) row.addProperty("RowVersion", String.format("0x%016X", ++rowVersion));
    }

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (root.has(key)) for (JsonElement e : root.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** A strictly newer millisecond on every change, so the app's "after" filter never drops one. */
    private long now() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    private void touch(JsonObject row, String dateKey) {
        row.addProperty(dateKey, now());
        row.addProperty("RowVersion", String.format("0x%016X", ++rowVersion));
    }

    private int nextId() {
        int id = i(hub, "NextContainerId");
        hub.addProperty("NextContainerId", id + 1);
        return id;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static long l(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.getAsJsonPrimitive().isNumber() ? 0 : e.getAsLong();
    }

    private static int parseInt(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Copies the keys that src carries (the app's Gson leaves nulls out). */
    private static void put(JsonObject dst, JsonObject src, String... keys) {
        for (String k : keys)
            if (src != null && src.has(k) && !src.get(k).isJsonNull()) dst.add(k, src.get(k).deepCopy());
    }

    private static JsonObject rename(JsonObject src, String[][] map) {
        JsonObject out = new JsonObject();
        for (String[] m : map) if (src.has(m[1])) out.add(m[0], src.get(m[1]).deepCopy());
        return out;
    }

    /** SSCC match as the app does it: case-insensitive, and for codes over 17 characters also chars 1..17. */
    private static boolean same(String stored, String code) {
        if (stored == null || code == null || stored.isEmpty()) return false;
        return stored.equalsIgnoreCase(code) || (code.length() > 17 && stored.equalsIgnoreCase(code.substring(1, 18)));
    }

    private static boolean live(JsonObject c) {
        return i(c, "ContainerStatusId") != 99;
    }

    private List<JsonObject> bySSCC(String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : containers.values()) if (live(c) && same(s(c, "SSCC"), code)) out.add(c);
        return out;
    }

    private List<JsonObject> children(String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : containers.values()) if (live(c) && same(s(c, "ParentSSCC"), code)) out.add(c);
        return out;
    }

    private List<JsonObject> anySSCC(String code) {
        LinkedHashSet<JsonObject> out = new LinkedHashSet<>(bySSCC(code));
        out.addAll(children(code));
        return new ArrayList<>(out);
    }

    /** Finds the body's container by id, then by SSCC; an unknown one is added. */
    private JsonObject upsert(JsonObject in) {
        JsonObject c = containers.get(i(in, "ShipmentItemContainerId"));
        if (c == null && !bySSCC(s(in, "SSCC")).isEmpty()) c = bySSCC(s(in, "SSCC")).get(0);
        if (c == null) {
            c = in.deepCopy();
            if (i(c, "ShipmentItemContainerId") <= 0) c.addProperty("ShipmentItemContainerId", nextId());
            if (s(c, "ParentSSCC") == null) c.addProperty("ParentSSCC", "");
            containers.put(i(c, "ShipmentItemContainerId"), c);
        }
        return c;
    }

    /** The pallet record of that SSCC (made on first use); attrs carries Parent* fields. */
    private JsonObject pallet(String sscc, JsonObject attrs) {
        JsonObject p = null;
        for (JsonObject x : pallets) if (same(s(x, "SSCC"), sscc)) p = x;
        if (p == null) {
            p = new JsonObject();
            p.addProperty("Id", nextId());
            p.addProperty("SSCC", sscc);
            pallets.add(p);
        }
        if (attrs != null) {
            put(p, attrs, PALLET_FIELDS);
            touch(p, "UpdatedOn");
        }
        return p;
    }

    private JsonObject config(String name) {
        for (JsonObject c : configs) if (name.equalsIgnoreCase(s(c, "Name"))) return c;
        return null;
    }

    private JsonObject device(String uniqueId) {
        String id = uniqueId == null ? "" : uniqueId;
        JsonObject d = devices.get(id);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("UniqueId", id);
            d.addProperty("DeviceId", devices.size() + 1);
            devices.put(id, d);
        }
        return d;
    }

    /** The device's print range; a fresh disjoint block from the hub counter when it nears its end. */
    private JsonObject range(String uniqueId) {
        JsonObject d = device(uniqueId);
        int block = i(hub, "PrintRangeBlock") > 0 ? i(hub, "PrintRangeBlock") : 1000;
        if (!d.has("LastValue") || i(d, "LastValue") - i(d, "NextValue") < block / 10) {
            int next = Math.max(1, i(hub, "NextPrintValue"));
            if ((long) next + block > 999_999_999L) throw new IllegalStateException("print range exhausted");
            d.addProperty("NextValue", next);
            d.addProperty("LastValue", next + block);
            hub.addProperty("NextPrintValue", next + block);
        }
        JsonObject r = new JsonObject();
        r.addProperty("DeviceId", i(d, "DeviceId"));
        r.addProperty("NextValue", i(d, "NextValue"));
        r.addProperty("LastValue", i(d, "LastValue"));
        return r;
    }

    private JsonObject trailer(int id, String key) {
        for (JsonObject t : trailers) if ((id != 0 && i(t, "ID") == id) || (key != null && key.equals(s(t, "Key")))) return t;
        return null;
    }

    private JsonObject itemById(int containerId) {
        for (JsonObject it : trailerItems) if (containerId != 0 && i(it, "ContainerId") == containerId) return it;
        return null;
    }

    private JsonObject item(String sscc) {
        for (JsonObject it : trailerItems) if (same(s(it, "ContainerSSCC"), sscc)) return it;
        return null;
    }

    /** The trailer-item view of an SSCC built from its container (or, for a pallet, its first child). */
    private JsonObject buildItem(String sscc) {
        List<JsonObject> own = bySSCC(sscc), kids = children(sscc);
        JsonObject src = !own.isEmpty() ? own.get(0) : !kids.isEmpty() ? kids.get(0) : null;
        if (src == null) return null;
        JsonObject it = new JsonObject();
        it.addProperty("ContainerId", !own.isEmpty() ? i(src, "ShipmentItemContainerId") : i(pallet(sscc, null), "Id"));
        it.addProperty("ContainerSSCC", !own.isEmpty() ? s(src, "SSCC") : sscc);
        it.addProperty("ReconstructionTypeId", i(src, "ReconType"));
        it.addProperty("Message", "");
        it.addProperty("WaveId", i(src, "WaveId"));
        it.addProperty("Lane", s(src, "StandartLane") == null ? "" : s(src, "StandartLane"));
        it.addProperty("OutboundConsignmentId", i(src, "OutBoundConsignmentId"));
        it.addProperty("LoadedToOutboundLane", false);
        it.addProperty("Shipments", String.valueOf(i(src, "ShipmentId")));
        it.addProperty("UpdatedBy", "hub");
        touch(it, "UpdatedOn");
        return it;
    }

    private JsonObject itemOrBuilt(int containerId, String sscc) {
        JsonObject it = itemById(containerId);
        if (it == null && sscc == null && containers.get(containerId) != null) sscc = s(containers.get(containerId), "SSCC");
        if (it == null) it = item(sscc);
        if (it == null && (it = buildItem(sscc)) != null) trailerItems.add(it);
        return it;
    }

    private void loadToTruck(JsonObject it, int truckId, String identification, String user) {
        JsonObject t = trailer(truckId, null);
        it.addProperty("OutboundTruckId", truckId);
        it.addProperty("OutboundTruckIdentification", identification != null ? identification : s(t, "TransportIdentification"));
        if (user != null) it.addProperty("UpdatedBy", user);
        touch(it, "UpdatedOn");
    }

    /** Missing(4) becomes the body's status, else the MissingActivateStatus setting, else PreSorted(1). */
    private void activate(JsonObject c, JsonObject in) {
        if (i(c, "ContainerStatusId") == 4)
            c.addProperty("ContainerStatusId", in.has("ContainerStatusId") && i(in, "ContainerStatusId") != 4
                    ? i(in, "ContainerStatusId") : parseInt(s(config("MissingActivateStatus"), "Value"), 1));
        put(c, in, "ParentSSCC", "Usr", "Location");
        touch(c, "Dt");
    }

    private JsonObject shipmentFor(String code) {
        List<JsonObject> found = anySSCC(code);
        for (JsonObject sh : shipments)
            if ((!found.isEmpty() && i(sh, "ShipmentId") == i(found.get(0), "ShipmentId"))
                    || String.valueOf(i(sh, "ShipmentId")).equals(code) || (code != null && code.equalsIgnoreCase(s(sh, "ShipmentAdditional"))))
                return sh;
        return null;
    }

    private String newLabelSSCC() {
        int n = i(hub, "NextLabelValue");
        hub.addProperty("NextLabelValue", n + 1);
        String body = (s(hub, "BarcodePrefix") == null ? "00000000" : s(hub, "BarcodePrefix")) + String.format("%09d", n);
        int sum = 0;
        for (int k = 0; k < body.length(); k++) sum += (body.charAt(k) - '0') * (k % 2 == 0 ? 3 : 1);
        return body + (10 - sum % 10) % 10;
    }

    private String placeTracking(String barcode, String location) {
        List<JsonObject> found = anySSCC(barcode);
        boolean bySSCC = !found.isEmpty();
        for (JsonObject c : containers.values())
            if (!bySSCC && live(c) && barcode != null && barcode.equalsIgnoreCase(s(c, "AdShipmentId"))) found.add(c);
        if (found.isEmpty()) return "Error: " + barcode + " not found";
        for (JsonObject c : found) {
            c.addProperty("WarehouseLocation", location);
            touch(c, "Dt");
        }
        String dest = null;
        for (JsonObject r : rules) if (location != null && location.equalsIgnoreCase(s(r, "CurrentLocation"))) dest = s(r, "DestinationLocation");
        return found.size() + " LU(s) of " + barcode + " placed at " + location + (dest != null ? "; move to " + dest : "");
    }

    private JsonArray finishedTasks(int wave) {
        Map<String, Boolean> groups = new LinkedHashMap<>();
        for (JsonObject c : containers.values())
            if (live(c) && (wave == 0 || i(c, "WaveId") == wave) && s(c, "TaskGroup") != null && !s(c, "TaskGroup").isEmpty())
                groups.merge(s(c, "TaskGroup"), i(c, "ContainerStatusId") == 3, Boolean::logicalAnd);
        JsonArray out = new JsonArray();
        groups.forEach((g, done) -> { if (done) out.add(g); });
        return out;
    }

    private JsonObject toNewLU(JsonObject c) {
        JsonObject n = rename(c, NEW_LU);
        if (!s(c, "ParentSSCC").isEmpty()) n.addProperty("ParentLogisticUnitId", i(pallet(s(c, "ParentSSCC"), null), "Id"));
        n.addProperty("GINC", String.valueOf(i(c, "OutBoundConsignmentId")));
        return n;
    }

    private JsonArray rows(Collection<JsonObject> src, String[][] map) {
        JsonArray out = new JsonArray();
        for (JsonObject o : src) out.add(map == NEW_LU ? toNewLU(o) : map == null ? o : rename(o, map));
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private record Reply(int status, String type, byte[] bytes) {
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok() {
        return text(200, "");
    }

    private static Reply notFound(String what) {
        return text(404, "NOT_FOUND: " + what);
    }

    private Reply json(JsonElement e, boolean v1) {
        String body = gson.toJson(outDates(e.deepCopy(), v1));
        return new Reply(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceAll("^/+|/+$", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean v1 = auth != null && auth.regionMatches(true, 0, "Card", 0, 4);
        Reply r;
        synchronized (this) {
            try {
                r = route(method, path, q, body, raw.length, ex.getRequestHeaders(), v1);
            } catch (RuntimeException | IOException e) {
                r = text(500, "ERROR: " + e);
            }
            JsonObject log = new JsonObject();
            log.addProperty("Method", method);
            log.addProperty("Path", path);
            log.addProperty("Query", ex.getRequestURI().getRawQuery());
            log.addProperty("Authorization", auth);
            log.addProperty("IfModifiedSince", ex.getRequestHeaders().getFirst(v1 ? "If-Modified-Since-rowversion" : "If-Modified-Since-marlo"));
            log.addProperty("ApiVersion", v1 ? 1 : 0);
            log.addProperty("Body", body);
            log.addProperty("Status", r.status());
            requests.add(log);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.bytes().length == 0 ? -1 : r.bytes().length);
        if (r.bytes().length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.bytes());
            }
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int k = p.indexOf('=');
            String key = URLDecoder.decode(k < 0 ? p : p.substring(0, k), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            q.put(key, k < 0 ? "" : URLDecoder.decode(p.substring(k + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static boolean isUuid(String v) {
        try {
            return v != null && UUID.fromString(v) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private Reply route(String method, String path, Map<String, String> q, String body, int size, Headers h, boolean v1) throws IOException {
        String key = path.toLowerCase(Locale.ROOT), param = null;
        for (String p : PARAM_ROUTES)
            if (key.startsWith(p) && key.length() > p.length()) {
                param = path.substring(p.length());
                key = p + "{}";
                break;
            }
        JsonObject in = new JsonObject();
        try {
            JsonElement parsed = body.isEmpty() ? null : JsonParser.parseString(body);
            if (parsed != null && parsed.isJsonObject()) in = normDates(parsed).getAsJsonObject();
        } catch (RuntimeException notJson) {
            // multipart uploads and the string-literal body of RefreshOutboundTruckItem
        }
        String uuid = null;
        if (method.equals("POST")) {
            for (String v : new String[]{param, q.get("id"), q.get("guid"), q.get("guidid"), s(in, "EventTaskId")})
                if (uuid == null && isUuid(v)) uuid = v;
            if (uuid != null && processedIds.contains(uuid)) return ok(); // a replay: applied once already
        }
        Reply r = dispatch(method + " " + key, param, uuid, q, in, body, size, h, v1);
        if (uuid != null && r.status() == 200) processedIds.add(uuid);
        return r;
    }

    private Reply dispatch(String route, String param, String uuid, Map<String, String> q, JsonObject in, String body,
                           int size, Headers h, boolean v1) throws IOException {
        String sscc = q.get("sscc");
        switch (route) {
            // ---- licence: always refused
            case "GET user/requestlicensehash":
            case "GET authentication/{}":
                return text(403, "Licence refused");

            // ---- reads
            case "GET shipmentitemcontainer/getjson":
            case "GET sync/logisticunitsinformation": {
                device(q.get("deviceid"));
                Long since = parseDate(h.getFirst("If-Modified-Since-marlo"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : containers.values())
                    if ((q.get("waveid") == null || q.get("waveid").equals(String.valueOf(i(c, "WaveId"))))
                            && (since == null || l(c, "Dt") > since)) out.add(c);
                return json(rows(out, route.contains("sync/") ? NEW_LU : null), v1);
            }
            case "GET shipmentitemcontainer/getlogisticunitbyanysscc":
            case "GET sync/getlogisticunitbyanysscc": {
                List<JsonObject> found = anySSCC(sscc);
                if (found.isEmpty()) return text(500, "NOT_FOUND: no logistic unit with SSCC " + sscc);
                return json(rows(found, route.contains("sync/") ? NEW_LU : null), v1);
            }
            case "GET shipmentitemcontainer/getsingle": {
                List<JsonObject> found = bySSCC(sscc);
                return found.isEmpty() ? notFound(sscc) : json(found.get(0), v1);
            }
            case "GET sync/singlelogisticunitinformation": {
                List<JsonObject> kids = children(sscc), found = bySSCC(sscc);
                if (!kids.isEmpty()) return json(rows(kids, NEW_LU), v1);
                return found.isEmpty() ? notFound(sscc) : json(toNewLU(found.get(0)), v1);
            }
            case "GET shipmentitemcontainer/getallcartonsfrompallet2": {
                int hubId = parseInt(q.get("m3hubid"), 0);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : children(sscc)) if (hubId == 0 || i(c, "M3Hub") == hubId) out.add(c);
                return json(rows(out, null), v1);
            }
            case "GET shipmentitemcontainer/getfinishedtasks/{}":
                return json(finishedTasks(parseInt(param, 0)), v1);
            case "GET inboundwave/get": {
                JsonArray out = new JsonArray();
                for (JsonObject w : waves) if (w.has("Released") && w.get("Released").getAsBoolean()) out.add(i(w, "WaveId"));
                return json(out, v1);
            }
            case "GET logisticunit/getlogisticunittypesperhub":
                return json(rows(packageTypes, null), v1);
            case "GET sync/logisticunittypes": {
                JsonArray out = rows(packageTypes, NEW_PT);
                for (JsonElement e : out) {
                    JsonObject p = e.getAsJsonObject();
                    p.addProperty("HubId", i(hub, "HubId"));
                    p.addProperty("IsDefault", p.get("PalletDefault").getAsBoolean() || p.get("ParcelDefault").getAsBoolean());
                }
                return json(out, v1);
            }
            case "GET device/getdeviceconfigurationperhub":
            case "GET sync/pdaconfigurations":
                device(q.get("deviceid"));
                return json(rows(configs, null), v1);
            case "GET warehouselocationrules/get":
            case "GET sync/warehouserules":
                return json(rows(rules, null), v1);
            case "GET warehouselocationrules/gettrackingnumbertowlocationresult":
                return json(new JsonPrimitive(placeTracking(q.get("barcode"), q.get("wlocation"))), v1);
            case "GET outboundtruck/getoutboundtrailers":
                return json(rows(trailers, null), v1);
            case "GET sync/outboundtrucks":
                return json(rows(trailers, NEW_TRUCK), v1);
            case "GET outboundtruck/getoutboundtraileritems":
                return json(rows(trailerItems, null), v1);
            case "GET sync/outboundtrucklogisticunits":
                return json(rows(trailerItems, NEW_ITEM), v1);
            case "GET outboundtruck/getsingle":
            case "GET outboundtruck/getsingletraileritem": {
                // Same path in both APIs: the answer carries the old and the new key names
                JsonObject it = item(sscc);
                if (it == null && route.endsWith("getsingle")) it = buildItem(sscc);
                if (it == null) return notFound(sscc);
                JsonObject out = it.deepCopy();
                put(out, rename(it, NEW_ITEM), "LogisticUnitId", "LogisticUnitSSCC");
                return json(out, v1);
            }
            case "GET print/getrangebydeviceid":
                return json(range(q.get("deviceid")), v1);
            case "GET devicerange":
                return json(range(q.get("deviceuniqueid")), v1);
            case "GET store/apps/details": {
                // The app store's page for the update check (GetVersionCode, OAuthData StorePageUrl):
                // the app reads the nine characters after "Current Version: ", a fixed-width field.
                String page = "<html><body><pre>Current Version: " + String.format("%-9s", s(hub, "StoreVersion"))
                        + "</pre><p>Requires Android 7.0 and up</p></body></html>";
                return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
            case "GET qrcode":
                if (sscc == null) return text(400, "SSCC missing");
                return new Reply(200, "image/png", png(s(hub, "DamageQrUrl") + sscc));
            case "GET logisticunit/getemmitlabeldialog": {
                JsonObject sh = shipmentFor(q.get("shipment"));
                if (sh == null) return notFound(q.get("shipment"));
                JsonObject out = sh.deepCopy();
                out.addProperty("TotalLogisticUnits", containers.values().stream()
                        .filter(c -> live(c) && i(c, "ShipmentId") == i(sh, "ShipmentId")).count());
                return json(out, v1);
            }
            case "GET logisticunit/getassignproductdialog": {
                List<JsonObject> found = bySSCC(sscc);
                if (found.isEmpty()) return notFound(sscc);
                JsonObject c = found.get(0), sh = shipmentFor(s(c, "SSCC")), out = new JsonObject();
                out.addProperty("SSCC", s(c, "SSCC"));
                out.addProperty("ShipmentId", i(c, "ShipmentId"));
                out.addProperty("ShipmentAdditional", sh != null ? s(sh, "ShipmentAdditional") : s(c, "AdShipmentId"));
                out.addProperty("PackageTypeCode", s(c, "SSCCType"));
                String[][] dims = {{"Width", "SSCCWidth"}, {"Height", "SSCCHeight"}, {"Depth", "SSCCDepth"}, {"Weight", "SSCCGrossWeight"}};
                for (String[] d : dims) out.addProperty(d[0], c.has(d[1]) && !c.get(d[1]).isJsonNull() ? c.get(d[1]).getAsDouble() : 0.0);
                JsonArray trade = new JsonArray();
                for (JsonObject t : tradeItems) if (i(t, "ShipmentId") == i(c, "ShipmentId")) trade.add(t);
                // The app offers and checks the shipment's products (code, buyer code, quantity) from Products
                out.add("Products", trade.deepCopy());
                out.add("ShipmentTradeItems", trade);
                return json(out, v1);
            }

            // ---- container writes (old API); ContainerAsync accepts and applies what it can
            case "POST containerasync/createnewlogisticunitnew":
            case "POST containerasync/additemtocontainernew":
            case "POST containerasync/updateitemparentcontainernew": {
                JsonObject c = upsert(in);
                put(c, in, "ParentSSCC", "ContainerStatusId", "Location", "Usr");
                put(c, s(c, "ParentSSCC").isEmpty() ? in : pallet(s(c, "ParentSSCC"), in), PALLET_FIELDS);
                touch(c, "Dt");
                return ok();
            }
            case "POST containerasync/updatefullpalletnew":
            case "POST containerasync/finishpalletnew": {
                String parent = s(in, "ParentSSCC");
                List<JsonObject> targets = parent != null && !parent.isEmpty() ? children(parent) : new ArrayList<>();
                if (targets.isEmpty() && containers.get(i(in, "ShipmentItemContainerId")) != null)
                    targets.add(containers.get(i(in, "ShipmentItemContainerId")));
                JsonObject p = route.endsWith("finishpalletnew") && !targets.isEmpty() && !s(targets.get(0), "ParentSSCC").isEmpty()
                        ? pallet(s(targets.get(0), "ParentSSCC"), in) : null;
                for (JsonObject c : targets) {
                    put(c, in, "ContainerStatusId", "Location", "Usr");
                    put(c, p, PALLET_FIELDS);
                    touch(c, "Dt");
                }
                return ok();
            }
            case "POST containerasync/finishloosecartonnew": {
                JsonObject c = upsert(in);
                put(c, in, "ContainerStatusId", "Usr");
                c.addProperty("Location", s(in, "Location") != null ? s(in, "Location") : s(in, "AssignedLocationManual"));
                touch(c, "Dt");
                return ok();
            }
            case "POST containerasync/updatestatusnew": {
                JsonObject c = containers.get(i(in, "ShipmentItemContainerId"));
                if (c != null) {
                    c.addProperty("ContainerStatusId", i(in, "NewStatus"));
                    if (s(in, "NewLocation") != null) c.addProperty("Location", s(in, "NewLocation"));
                    if (s(in, "UpdateBy") != null) c.addProperty("Usr", s(in, "UpdateBy"));
                    touch(c, "Dt");
                }
                return ok();
            }
            case "POST containerasync/addmultipleitemstocontainernew": {
                String parent = s(in, "ParentSSCC");
                JsonObject p = parent != null && !parent.isEmpty() ? pallet(parent, in) : null;
                if (p != null) put(p, in, "Stack", "Lane", "Location");
                for (String id : (s(in, "MultipleCartonIds") == null ? "" : s(in, "MultipleCartonIds")).split(",")) {
                    JsonObject c = containers.get(parseInt(id, 0));
                    if (c == null) continue;
                    put(c, in, "ParentSSCC", "ContainerStatusId", "Location");
                    put(c, p != null ? p : in, PALLET_FIELDS);
                    if (s(in, "UserName") != null) c.addProperty("Usr", s(in, "UserName"));
                    touch(c, "Dt");
                }
                return ok();
            }
            case "POST containerasync/removepalletfromallcartons/{}":
                for (JsonObject c : children(s(in, "ParentSSCC"))) {
                    c.addProperty("ParentSSCC", "");
                    touch(c, "Dt");
                }
                return ok();
            case "POST containerasync/activatemissingcarton/{}": {
                JsonObject c = containers.get(i(in, "ShipmentItemContainerId"));
                if (c == null && !bySSCC(s(in, "SSCC")).isEmpty()) c = bySSCC(s(in, "SSCC")).get(0);
                if (c != null) activate(c, in);
                return ok();
            }
            case "POST containerasync/markitemasdamagedwithcode/{}": {
                // A pallet's SSCC marks every LU on it; any other report its ContainerId, else its SSCC.
                List<JsonObject> hit = children(s(in, "SSCC"));
                if (hit.isEmpty() && containers.get(i(in, "ContainerId")) != null) hit.add(containers.get(i(in, "ContainerId")));
                else if (hit.isEmpty()) hit.addAll(anySSCC(s(in, "SSCC")));
                for (JsonObject c : hit) {
                    c.addProperty("Damaged", true);
                    touch(c, "Dt");
                }
                JsonObject rep = in.deepCopy();
                rep.addProperty("Id", uuid);
                if (!rep.has("Photos")) rep.add("Photos", new JsonArray());
                damageReports.add(rep);
                return ok();
            }
            case "POST shipmentitemcontainer/addcontainerdamagephotos": {
                // No UUID here: the photos are merged into the latest report of that LU, once each
                JsonObject rep = null;
                for (JsonObject r : damageReports)
                    if (Objects.equals(s(r, "SSCC"), s(in, "SSCC")) && i(r, "ContainerId") == i(in, "ContainerId")) rep = r;
                if (rep == null) {
                    rep = in.deepCopy();
                    rep.add("Photos", new JsonArray());
                    damageReports.add(rep);
                }
                JsonArray photos = rep.getAsJsonArray("Photos");
                if (in.has("Photos")) for (JsonElement p : in.getAsJsonArray("Photos")) if (!photos.contains(p)) photos.add(p);
                return ok();
            }
            case "POST containerasync/reportunknowncarton/{}": {
                JsonObject rep = in.deepCopy();
                rep.addProperty("Id", uuid);
                unknownCartons.add(rep);
                return ok();
            }
            case "POST containerasync/addtaskpalletnumber/{}":
                taskPalletNumbers.put(String.valueOf(s(in, "OutBoundConsignementId")), in);
                return ok();
            case "POST containerasync/addcontainertoposition/{}": {
                LinkedHashSet<JsonObject> hit = new LinkedHashSet<>();
                if (containers.get(i(in, "ContainerId")) != null) hit.add(containers.get(i(in, "ContainerId")));
                else hit.addAll(anySSCC(s(in, "SSCC")));
                if (s(in, "ParentContainerSSCC") != null && !s(in, "ParentContainerSSCC").isEmpty()) hit.addAll(children(s(in, "ParentContainerSSCC")));
                for (JsonObject c : hit) {
                    c.addProperty("WarehouseLocation", s(in, "Position"));
                    touch(c, "Dt");
                }
                for (JsonObject p : pallets) if (same(s(p, "SSCC"), s(in, "SSCC"))) p.addProperty("WarehouseLocation", s(in, "Position"));
                return ok();
            }
            case "POST containerasync/addcontainertooutboundtrailerlane/{}": {
                JsonObject it = itemOrBuilt(i(in, "ContainerId"), s(in, "SSCC"));
                if (it != null) {
                    it.addProperty("LoadedToOutboundLane", true);
                    it.addProperty("LoadedToOutboundLaneBy", s(in, "UpdatedBy"));
                    it.addProperty("LoadedToOutboundLaneOn", in.has("UpdatedOn") ? l(in, "UpdatedOn") : now());
                    touch(it, "UpdatedOn");
                }
                return ok();
            }

            // ---- outbound trailers
            case "POST containerasync/refreshoutboundtruckitem":
            case "POST logisticunit/refresh": {
                JsonObject built = buildItem(sscc), it = item(sscc);
                if (built != null && it == null) trailerItems.add(built);
                else if (built != null) {
                    put(it, built, "WaveId", "Lane", "OutboundConsignmentId", "ReconstructionTypeId", "Shipments");
                    touch(it, "UpdatedOn");
                }
                return ok();
            }
            case "POST outboundtruck/addcontainertooutboundtruck": {
                JsonObject it = itemOrBuilt(i(in, "ContainerId"), s(in, "ContainerSSCC"));
                if (it == null && i(in, "ContainerId") != 0) trailerItems.add(it = in.deepCopy());
                if (it != null && in.has("OutboundTruckId")) loadToTruck(it, i(in, "OutboundTruckId"), s(in, "OutboundTruckIdentification"), s(in, "UpdatedBy"));
                return ok();
            }
            case "POST outboundtruck/addcontainerslisttooutboundtruck":
                for (String id : (s(in, "ContainerIds") == null ? "" : s(in, "ContainerIds")).split(",")) {
                    JsonObject it = itemOrBuilt(parseInt(id, 0), null);
                    if (it != null) loadToTruck(it, i(in, "OutboundTruckId"), null, s(in, "UpdatedBy"));
                }
                return ok();
            case "POST containerasync/outboundtrailer":
            case "POST outboundtransport/updateadditionalinformation":
            case "POST containerasync/closeoutboundtrailer":
            case "POST outboundtransport/close": {
                JsonObject t = trailer(i(in, "ID") != 0 ? i(in, "ID") : i(in, "Id"), s(in, "Key"));
                if (t != null) {
                    put(t, in, "LicensePlate", "SealNumber", "Comments", "Description", "Name", "UpdatedBy");
                    if (route.endsWith("close") || route.endsWith("closeoutboundtrailer")) t.addProperty("Status", 2);
                    touch(t, "UpdatedOn");
                }
                return ok();
            }
            case "POST outboundtruck/notifytransportreadytobeclosed": {
                JsonObject t = trailer(parseInt(q.get("id"), 0), null);
                if (t == null) return notFound("trailer " + q.get("id"));
                t.addProperty("ReadyToClose", true);
                touch(t, "UpdatedOn");
                return ok();
            }

            // ---- labels
            case "POST logisticunit/requestlabels": {
                JsonObject sh = null;
                for (JsonObject x : shipments) if (i(x, "ShipmentId") == i(in, "ShipmentId")) sh = x;
                if (sh == null) sh = shipmentFor(s(in, "SSCC"));
                if (sh == null) return notFound("shipment " + i(in, "ShipmentId"));
                JsonObject template = null;
                for (JsonObject c : containers.values()) if (template == null && live(c) && i(c, "ShipmentId") == i(sh, "ShipmentId")) template = c;
                JsonArray created = new JsonArray();
                for (int k = 0; k < i(in, "LabelCount"); k++) {
                    JsonObject c = template == null ? new JsonObject() : template.deepCopy();
                    for (String f : PALLET_FIELDS) c.remove(f);
                    c.addProperty("ShipmentItemContainerId", nextId());
                    c.addProperty("ShipmentId", i(sh, "ShipmentId"));
                    c.addProperty("SSCC", newLabelSSCC());
                    c.addProperty("ContainerStatusId", 0);
                    c.addProperty("ParentSSCC", "");
                    c.addProperty("WarehouseLocation", "");
                    c.addProperty("Damaged", false);
                    c.addProperty("Usr", s(in, "CreateBy"));
                    touch(c, "Dt");
                    containers.put(i(c, "ShipmentItemContainerId"), c);
                    created.add(s(c, "SSCC"));
                }
                sh.addProperty("LabelsPrinted", i(sh, "LabelsPrinted") + created.size());
                JsonObject rec = in.deepCopy();
                rec.add("CreatedSSCCs", created);
                labelRequests.add(rec);
                return ok();
            }
            case "POST logisticunit/assignproducts": {
                List<JsonObject> found = bySSCC(s(in, "SSCC"));
                if (found.isEmpty()) return notFound(s(in, "SSCC"));
                JsonObject c = found.get(0);
                String[][] map = {{"SSCCType", "PackageTypeCode"}, {"SSCCWidth", "Width"}, {"SSCCHeight", "Height"},
                        {"SSCCDepth", "Depth"}, {"SSCCGrossWeight", "Weight"}};
                for (String[] m : map) if (in.has(m[1]) && !in.get(m[1]).isJsonNull()) c.add(m[0], in.get(m[1]));
                assignedProducts.put(s(c, "SSCC").toUpperCase(Locale.ROOT), in.has("Products") ? in.getAsJsonArray("Products") : new JsonArray());
                touch(c, "Dt");
                return ok();
            }
            case "POST logisticunit/destroylabel": {
                int n = 0;
                if (in.has("SSCC") && in.get("SSCC").isJsonArray())
                    for (JsonElement e : in.getAsJsonArray("SSCC"))
                        for (JsonObject c : bySSCC(e.getAsString())) {
                            c.addProperty("ContainerStatusId", 99);
                            touch(c, "Dt");
                            n++;
                        }
                if (n == 0) return notFound("labels");
                destroyedLabels.add(in);
                return ok();
            }

            // ---- devices, print range, printing, logs
            case "POST updateheartbeat/{}":
            case "POST heartbeats/{}": {
                JsonObject hb = in.deepCopy();
                hb.addProperty("Id", param);
                heartbeats.add(hb);
                device(s(in, "DeviceId")).add("LastHeartbeat", hb);
                return ok();
            }
            case "POST print/updatedeviceprintrange/{}":
                for (JsonObject d : devices.values())
                    if (i(d, "DeviceId") == i(in, "DeviceId")) d.addProperty("NextValue", i(in, "NextValue"));
                return ok();
            case "POST devicerange": {
                JsonObject d = device(q.get("deviceuniqueid"));
                if (d.has("NextValue") && i(d, "NextValue") < i(d, "LastValue")) d.addProperty("NextValue", i(d, "NextValue") + 1);
                return ok();
            }
            case "POST printqueue/queue1":
            case "POST print": {
                JsonObject job = in.deepCopy();
                job.addProperty("Channel", route.endsWith("queue1") ? "Queue1" : "print");
                job.addProperty("Id", uuid);
                printJobs.add(job);
                return ok();
            }
            case "POST uploadfile/uploadpdafilelog": {
                JsonObject up = new JsonObject();
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(body);
                up.addProperty("FileName", m.find() ? m.group(1) : null);
                up.addProperty("ContentType", h.getFirst("Content-Type"));
                up.addProperty("Size", size);
                up.addProperty("Content", body);
                uploads.add(up);
                return ok();
            }
            case "POST scan":
                scan(in);
                return ok();
            default:
                return notFound("route " + route);
        }
    }

    /** The new API's single write: what it does is chosen by ScanPlayLoadAction (Enums.ScanPayloadAction). */
    private void scan(JsonObject in) {
        scans.add(in);
        String sscc = s(in, "LogisticUnitSSCC"), user = s(in, "User");
        JsonObject lu = containers.get(i(in, "LogisticUnitId"));
        List<JsonObject> kids = new ArrayList<>();
        if (in.has("ChildLogisticUnitsIds"))
            for (JsonElement e : in.getAsJsonArray("ChildLogisticUnitsIds"))
                if (containers.get(e.getAsInt()) != null) kids.add(containers.get(e.getAsInt()));
        List<JsonObject> targets = !kids.isEmpty() ? kids : lu != null ? new ArrayList<>(List.of(lu)) : new ArrayList<>();
        int action = i(in, "ScanPlayLoadAction");
        switch (action) {
            case 0: // PreSort
            case 1: // Reconstruction
            case 2: { // Finished
                JsonObject attrs = new JsonObject();
                JsonObject dims = in.has("Dimensions") ? in.getAsJsonObject("Dimensions") : new JsonObject();
                put(attrs, rename(in, new String[][]{{"ParentCustomPackageType", "CustomPackageTypeCode"},
                        {"ParentPackageTypeCodeId", "PackageType"}, {"ParentTaraWeight", "TaraWeight"}, {"ParentTaraVolume", "TaraVolume"}}), PALLET_FIELDS);
                put(attrs, rename(dims, new String[][]{{"ParentWidth", "Width"}, {"ParentHeight", "Height"}, {"ParentDepth", "Lenght"}}), PALLET_FIELDS);
                if (action == 2 && sscc != null) targets = children(sscc);
                JsonObject p = sscc != null ? pallet(sscc, attrs) : null;
                for (JsonObject c : targets) {
                    c.addProperty("ContainerStatusId", action + 1);
                    if (sscc != null && action != 2) c.addProperty("ParentSSCC", sscc);
                    put(c, p, PALLET_FIELDS);
                    if (s(in, "Position") != null) c.addProperty("Location", s(in, "Position"));
                    if (user != null) c.addProperty("Usr", user);
                    touch(c, "Dt");
                }
                break;
            }
            case 3: { // Damaged
                for (JsonObject c : lu != null ? targets : anySSCC(sscc)) {
                    c.addProperty("Damaged", true);
                    touch(c, "Dt");
                }
                JsonObject rep = rename(in, new String[][]{{"HubId", "HubId"}, {"User", "User"}, {"ContainerId", "LogisticUnitId"},
                        {"SSCC", "LogisticUnitSSCC"}, {"DamageCode", "DamageCode"}, {"DamageDate", "ScanDate"}, {"Id", "EventTaskId"}});
                rep.add("Photos", new JsonArray());
                damageReports.add(rep);
                break;
            }
            case 4: // ActivateLogisticUnit
            case 11: // StackLogisticUnit
                for (JsonObject c : lu != null ? targets : bySSCC(sscc)) activate(c, new JsonObject());
                break;
            case 5: // ScanToTruck
                for (JsonObject c : targets) {
                    JsonObject it = itemOrBuilt(i(c, "ShipmentItemContainerId"), null);
                    if (it != null) loadToTruck(it, i(in, "OutboundTruckId"), null, user);
                }
                break;
            case 6: // WareHousePosition
                if (sscc != null && !sscc.isEmpty()) targets.addAll(children(sscc));
                for (JsonObject c : targets) {
                    c.addProperty("WarehouseLocation", s(in, "Position"));
                    touch(c, "Dt");
                }
                break;
            case 8: // CancelReconstruction
            case 10: // BreakLogisticUnit
            case 12: // RemoveParentLogisticUnit
                if (action == 12 && lu != null && !s(lu, "ParentSSCC").isEmpty()) targets = children(s(lu, "ParentSSCC"));
                for (JsonObject c : targets) {
                    c.addProperty("ParentSSCC", "");
                    touch(c, "Dt");
                }
                break;
            case 9: // ReportUnknown
                unknownCartons.add(in);
                break;
            case 13: // AddTaskPalletCount
                taskPalletNumbers.put(String.valueOf(s(in, "EventTaskId")), in);
                break;
            default: // Print: kept in the scan log only
                break;
        }
    }

    // ---------------------------------------------------------------- dates

    /** Replaces date strings (any of the app's forms) under the date keys by UTC epoch ms. */
    private static JsonElement normDates(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) normDates(x);
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                Long ms = DATE_KEYS.contains(m.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? parseDate(v.getAsString()) : null;
                if (ms != null) m.setValue(new JsonPrimitive(ms));
                else normDates(v);
            }
        return e;
    }

    private static JsonElement outDates(JsonElement e, boolean v1) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) outDates(x, v1);
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (DATE_KEYS.contains(m.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber())
                    m.setValue(new JsonPrimitive(v1 ? DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
                            .format(LocalDateTime.ofInstant(Instant.ofEpochMilli(v.getAsLong()), ZoneOffset.UTC)) : "/Date(" + v.getAsLong() + ")/"));
                else outDates(v, v1);
            }
        return e;
    }

    /** Lenient: "/Date(ms)/", ISO with or without zone (none = UTC), Gson's US default, the sync header form. */
    static Long parseDate(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String v = text.replace('\u202F', ' ').replace('\u00A0', ' ').trim();
        Matcher m = Pattern.compile("/Date\\((-?\\d+)[^)]*\\)/").matcher(v);
        if (m.matches()) return Long.parseLong(m.group(1));
        try {
            return OffsetDateTime.parse(v).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            // not ISO with a zone
        }
        try {
            return LocalDateTime.parse(v).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (DateTimeParseException e) {
            // not ISO
        }
        for (String p : new String[]{"MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a", "yyyy/MM/dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return f.parse(v).getTime();
            } catch (ParseException e) {
                // next form
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- QR image

    /** A QR code PNG when zxing is on the class path; otherwise a PNG of one stripe per bit of the text. */
    static byte[] png(String text) throws IOException {
        BufferedImage img;
        try {
            Class<?> format = Class.forName("com.google.zxing.BarcodeFormat");
            Object writer = Class.forName("com.google.zxing.qrcode.QRCodeWriter").getConstructor().newInstance();
            Object matrix = writer.getClass().getMethod("encode", String.class, format, int.class, int.class)
                    .invoke(writer, text, format.getField("QR_CODE").get(null), 200, 200);
            Method get = matrix.getClass().getMethod("get", int.class, int.class);
            int w = (Integer) matrix.getClass().getMethod("getWidth").invoke(matrix);
            int hgt = (Integer) matrix.getClass().getMethod("getHeight").invoke(matrix);
            img = new BufferedImage(w, hgt, BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < hgt; y++)
                for (int x = 0; x < w; x++) img.setRGB(x, y, (Boolean) get.invoke(matrix, x, y) ? 0xFF000000 : 0xFFFFFFFF);
        } catch (ReflectiveOperationException | LinkageError e) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            img = new BufferedImage(bytes.length * 16 + 8, 40, BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < img.getWidth(); x++) {
                int bit = (x - 4) / 2;
                boolean dark = x >= 4 && bit < bytes.length * 8 && ((bytes[bit / 8] >> (7 - bit % 8)) & 1) == 1;
                for (int y = 0; y < 40; y++) img.setRGB(x, y, dark ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
