/*
 * Stand-in for the station API server that the app's DAOs call over HTTP, which can't be had here.
 * It serves, on a free loopback port, the replies that the app reads, computed from its own data
 * file (stations.json beside this class) and the request. The app reaches it as its HTTP proxy
 * (http.proxyHost / http.proxyPort), so the requests arrive with absolute URIs. Images, on any host
 * under /images/, are small PNGs of one solid colour that it makes from the path, so that stations
 * and artists can be told apart.
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

import javax.imageio.ImageIO;

public class ApiServer {

    /** The playlists have been cycling since this moment of the server's clock. */
    private static final long PLAYLIST_START = 1767225600000L;

    /** Width and height of every image it makes. */
    private static final int IMAGE_SIZE = 64;

    /** The server's clock, in milliseconds since the epoch. */
    public static volatile LongSupplier clock = System::currentTimeMillis;

    /** Path and query of every request received, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final Gson mGson = new Gson();
    private final List<JsonObject> mStations = new ArrayList<JsonObject>();
    private final JsonArray mTeasers;
    private final HttpServer mServer;

    public ApiServer() throws IOException {
        JsonObject data = mGson.fromJson(new InputStreamReader(
                ApiServer.class.getResourceAsStream("stations.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement station : data.getAsJsonArray("stations")) {
            mStations.add(station.getAsJsonObject());
        }
        mTeasers = data.getAsJsonArray("teasers");
        System.setProperty("java.awt.headless", "true");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        if (uri.getRawPath().startsWith("/images/")) {
            send(exchange, 200, "image/png", image(uri.getRawPath()));
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonElement reply = host != null && host.startsWith("api.") ? answer(uri, host.substring(4)) : null;
        byte[] body = (reply == null ? "not found" : mGson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        send(exchange, reply == null ? 404 : 200, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A PNG filled with one colour taken from the path's hash. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        int colour = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < IMAGE_SIZE; y++) {
            for (int x = 0; x < IMAGE_SIZE; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private JsonElement answer(URI uri, String webHost) {
        String[] path = uri.getRawPath().substring(1).split("/");
        Map<String, String> query = query(uri.getRawQuery());
        switch (path[0]) {
            case "time":
                return mGson.toJsonTree(format(now()));
            case "genres":
                return genres();
            case "teaser":
                return teasers(webHost);
            case "stations":
                return stations(path, query, webHost);
            case "station":
                return station(path, webHost);
            case "search":
                return path.length == 2 && path[1].equals("stations") ? search(query, webHost) : null;
            default:
                return null;
        }
    }

    private JsonArray genres() {
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (JsonObject station : mStations) {
            for (JsonElement genre : station.getAsJsonArray("genres")) {
                names.add(genre.getAsString());
            }
        }
        JsonArray genres = new JsonArray();
        for (String name : names) {
            JsonObject genre = new JsonObject();
            genre.addProperty("name", name);
            genres.add(genre);
        }
        return genres;
    }

    private JsonArray teasers(String webHost) {
        JsonArray teasers = new JsonArray();
        for (JsonElement element : mTeasers) {
            JsonObject teaser = element.getAsJsonObject();
            List<String> names = new ArrayList<String>();
            for (JsonElement name : teaser.getAsJsonArray("stations")) {
                names.add(name.getAsString());
            }
            JsonObject reply = new JsonObject();
            reply.add("headline", teaser.get("headline"));
            reply.addProperty("link", "http://" + webHost + "/stations/" + String.join(",", names));
            teasers.add(reply);
        }
        return teasers;
    }

    private JsonElement stations(String[] path, Map<String, String> query, String webHost) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (path.length == 1) {
            found.addAll(mStations);
            if (query.containsKey("lat")) {
                final double lat = Double.parseDouble(query.get("lat"));
                final double lng = Double.parseDouble(query.get("lng"));
                found.sort(Comparator.comparingDouble(s -> distance(s, lat, lng)));
            } else {
                found.sort(Comparator.comparingInt((JsonObject s) -> s.get("listeners").getAsInt()).reversed());
            }
            return page(found, query, webHost);
        }
        if (path.length == 3 && path[1].equals("genre")) {
            String genre = decode(path[2]);
            for (JsonObject station : mStations) {
                for (JsonElement name : station.getAsJsonArray("genres")) {
                    if (name.getAsString().equals(genre)) {
                        found.add(station);
                    }
                }
            }
            return page(found, query, webHost);
        }
        if (path.length != 2) {
            return null;
        }
        if (path[1].equals("live")) {
            for (JsonObject station : mStations) {
                if (station.get("live").getAsBoolean()) {
                    found.add(station);
                }
            }
        } else {
            for (String name : decode(path[1]).split(",")) {
                JsonObject station = find(name);
                if (station != null) {
                    found.add(station);
                }
            }
        }
        JsonArray reply = new JsonArray();
        for (JsonObject station : found) {
            reply.add(describe(station, webHost));
        }
        return reply;
    }

    private JsonObject page(List<JsonObject> stations, Map<String, String> query, String webHost) {
        int offset = Integer.parseInt(query.get("offset"));
        int end = Math.min(stations.size(), offset + Integer.parseInt(query.get("limit")));
        JsonArray items = new JsonArray();
        for (int i = offset; i < end; i++) {
            items.add(describe(stations.get(i), webHost));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", stations.size());
        reply.add("items", items);
        return reply;
    }

    private JsonElement station(String[] path, String webHost) {
        JsonObject station = path.length > 1 ? find(decode(path[1])) : null;
        if (station == null || path.length > 3) {
            return null;
        }
        if (path.length == 2) {
            return describe(station, webHost);
        }
        if (path[2].equals("listeners")) {
            return station.get("listeners");
        }
        return path[2].equals("current_song") ? currentSong(station, webHost) : null;
    }

    /**
     * Matches of the query in a station's name, description or format form the first group; matches
     * in the artists of its coming songs the second, whose items name those artists and carry no
     * current song. limit and offset page through the hits of both groups in turn.
     */
    private JsonObject search(Map<String, String> query, String webHost) {
        String term = query.get("query").toLowerCase(Locale.ROOT);
        List<JsonObject> byStation = new ArrayList<JsonObject>();
        List<JsonObject> byArtist = new ArrayList<JsonObject>();
        for (JsonObject station : mStations) {
            String text = station.get("name").getAsString() + " " + station.get("description").getAsString() + " "
                    + station.get("format").getAsString();
            if (text.toLowerCase(Locale.ROOT).contains(term)) {
                JsonObject item = new JsonObject();
                item.add("station", describe(station, webHost));
                item.add("current_song", currentSong(station, webHost));
                byStation.add(item);
            }
            String artists = String.join(", ", comingArtists(station));
            if (artists.toLowerCase(Locale.ROOT).contains(term)) {
                JsonObject item = new JsonObject();
                item.add("station", describe(station, webHost));
                item.addProperty("next_artists", artists);
                byArtist.add(item);
            }
        }
        int offset = Integer.parseInt(query.get("offset"));
        int limit = Integer.parseInt(query.get("limit"));
        JsonArray results = new JsonArray();
        results.add(group(byStation, offset, limit, "station"));
        results.add(group(byArtist, Math.max(0, offset - byStation.size()),
                limit - Math.max(0, Math.min(byStation.size() - offset, limit)), "artist"));
        JsonObject reply = new JsonObject();
        reply.addProperty("total", byStation.size() + byArtist.size());
        reply.add("results", results);
        return reply;
    }

    /** A group with no hits on this page carries no items at all. */
    private JsonObject group(List<JsonObject> hits, int offset, int limit, String category) {
        JsonObject group = new JsonObject();
        group.addProperty("total", hits.size());
        JsonArray categories = new JsonArray();
        JsonArray names = new JsonArray();
        names.add(category);
        categories.add(names);
        group.add("categories", categories);
        if (offset < hits.size() && limit > 0) {
            JsonArray items = new JsonArray();
            for (JsonObject hit : hits.subList(offset, Math.min(hits.size(), offset + limit))) {
                items.add(hit);
            }
            group.add("items", items);
        } else {
            group.add("items", null);
        }
        return group;
    }

    private JsonObject describe(JsonObject station, String webHost) {
        String name = station.get("name").getAsString();
        JsonObject reply = new JsonObject();
        for (String key : new String[] {"name", "description", "format", "djs", "location"}) {
            reply.add(key, station.get(key));
        }
        JsonObject images = new JsonObject();
        for (String size : new String[] {"station_120x120", "station_640x640", "player", "player_640x640", "background"}) {
            images.addProperty(size, "http://" + webHost + "/images/" + name + "/" + size + ".png");
        }
        reply.add("images", images);
        reply.addProperty("stream_url", "http://stream." + webHost + "/" + name);
        return reply;
    }

    private JsonObject currentSong(JsonObject station, String webHost) {
        long[] onAir = onAir(station.getAsJsonArray("playlist"));
        JsonObject song = song(station.getAsJsonArray("playlist"), (int) onAir[0]);
        JsonObject reply = new JsonObject();
        reply.add("title", song.get("title"));
        reply.add("album", song.get("album"));
        reply.add("length", song.get("length"));
        reply.addProperty("ends_at", format(now() - onAir[1] + TimeUnit.SECONDS.toMillis(song.get("length").getAsInt())));
        String artist = song.get("artist").getAsString();
        if (!artist.isEmpty()) {
            JsonObject artistReply = new JsonObject();
            artistReply.addProperty("name", artist);
            artistReply.addProperty("thumb", "http://" + webHost + "/images/artists/" + artist.replace(' ', '_') + ".png");
            reply.add("artist", artistReply);
        }
        return reply;
    }

    /**
     * The index of the song on air and the milliseconds it has played: the playlist repeats without
     * pause since PLAYLIST_START.
     */
    private long[] onAir(JsonArray playlist) {
        long cycle = 0;
        for (JsonElement song : playlist) {
            cycle += TimeUnit.SECONDS.toMillis(song.getAsJsonObject().get("length").getAsInt());
        }
        long into = Math.floorMod(now() - PLAYLIST_START, cycle);
        int index = 0;
        long length;
        while (into >= (length = TimeUnit.SECONDS.toMillis(song(playlist, index).get("length").getAsInt()))) {
            into -= length;
            index++;
        }
        return new long[] {index, into};
    }

    /** Artists of the songs after the one on air, once round the playlist. */
    private List<String> comingArtists(JsonObject station) {
        JsonArray playlist = station.getAsJsonArray("playlist");
        long current = onAir(playlist)[0];
        List<String> artists = new ArrayList<String>();
        for (int i = 1; i < playlist.size(); i++) {
            String artist = song(playlist, (int) current + i).get("artist").getAsString();
            if (!artist.isEmpty()) {
                artists.add(artist);
            }
        }
        return artists;
    }

    private static JsonObject song(JsonArray playlist, int index) {
        return playlist.get(index % playlist.size()).getAsJsonObject();
    }

    private JsonObject find(String name) {
        for (JsonObject station : mStations) {
            if (station.get("name").getAsString().equals(name)) {
                return station;
            }
        }
        return null;
    }

    private static double distance(JsonObject station, double lat, double lng) {
        double dLat = station.get("lat").getAsDouble() - lat;
        double dLng = (station.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    private static long now() {
        return clock.getAsLong();
    }

    private static String format(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
