/*
 * Drives RoflService as the app does: each test sets the app id and type, registers a callback
 * that copies every delivered page into pages, resets the page count, then calls update once per
 * page and waits for one new entry. The expected ids fix the paging order for each kind of feed.
 * Two tests go below the service: one parses a feed directly with RoflItem.createFromJson, and one
 * points the stubs.data system property at a temporary folder holding a hand-written feed.
 */
package com.fenvitec.tpimageapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.fenvitec.tpimageapplibrary.service.RoflService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The other feed shapes, read through RoflService as the app calls it, and the rules they rest on.
 */
public class RoflServiceTest extends AppTest {
    /**
     * Pages in delivery order. Each is a copy of the list passed to the callback, so a later
     * change to that list can't alter what a test asserts on.
     */
    private final List<List<RoflItem>> pages = new ArrayList<>();

    /**
     * initContext hands over the application before getInstance is used. resetPageCount comes
     * last, so the first update of this configuration asks for the first page even if an earlier
     * test already paged on.
     */
    private RoflService service(String appId, String appType) {
        RoflService.initContext(RuntimeEnvironment.getApplication());
        RoflService service = RoflService.getInstance();
        service.setAppId(appId);
        service.setAppType(appType);
        service.setOnLoadFinishedCallback(items -> pages.add(new ArrayList<>(items)));
        service.resetPageCount();
        return service;
    }

    /**
     * The size is read before update, so the page that arrives sits at index before even when
     * older pages remain in the list. waitFor blocks until the callback adds it, and only the ids
     * are returned, in delivery order.
     */
    private List<Long> nextPage(RoflService service) throws Exception {
        int before = pages.size();
        service.update();
        waitFor(() -> pages.size() > before);
        List<Long> ids = new ArrayList<>();
        for (RoflItem item : pages.get(before)) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void ownApiPagesDownFromTheNewestPosts() throws Exception {
        RoflService service = service("com.fenvitec.rofl", "image");
        // Ten posts in pages of four: 10 to 7, then 6 to 3, then a short last page of 2 and 1.
        assertEquals(List.of(10L, 9L, 8L, 7L), nextPage(service));
        RoflItem newest = pages.get(0).get(0);
        assertEquals("Post 10", newest.getTitle());
        assertEquals(70, newest.getViews());
        assertEquals(RoflItem.Filetype.other, newest.getFiletype());
        assertEquals(RoflItem.Filetype.gif, pages.get(0).get(1).getFiletype());
        assertEquals(List.of(6L, 5L, 4L, 3L), nextPage(service));
        assertEquals(List.of(2L, 1L), nextPage(service));
    }

    @Test
    public void readJsonFeedsKeepTheirTagAndStopBeforeTheFirstPost() throws Exception {
        // pages is cleared for each id, so index 0 is always that feed's first page.
        for (String appId : new String[]{"com.fenvitec.earthpornorg", "net.spicybytes.awwpicsorg", "net.spicybytes.epiccars"}) {
            pages.clear();
            RoflService service = service(appId, "image");
            // Eight posts carry the feed's tag; the newest four come first, with no views count.
            assertEquals(appId, List.of(9L, 8L, 7L, 6L), nextPage(service));
            assertEquals(-1, pages.get(0).get(0).getViews());
            // The second update must deliver no page at all. After settling for 1500 ms pages
            // still holds one entry, so the feed ends by staying silent rather than by sending an
            // empty list.
            service.update();
            settle(1500);
            assertEquals(1, pages.size());
        }
    }

    @Test
    public void tumblrLinkPostsPageForwardAsArticles() throws Exception {
        RoflService service = service("net.spicybytes.peppypanda", "article");
        // The first page runs 504 down to 501 and the second holds 506 and 505. Each page lists
        // newest first, while later pages move to higher ids.
        assertEquals(List.of(504L, 503L, 502L, 501L), nextPage(service));
        RoflItem article = pages.get(0).get(3);
        assertEquals("Article & 1", article.getTitle());
        // getUrl gives only the publisher's host, while getShareurl keeps the full article link.
        assertEquals("publisher-1.example", article.getUrl());
        assertEquals(RoflItem.Filetype.article, article.getFiletype());
        assertEquals("https://publisher-1.example/article/1", article.getShareurl());
        assertEquals(List.of(506L, 505L), nextPage(service));
    }

    @Test
    public void aPostWithAMissingFieldIsDroppedAlone() {
        // The first post has no thumb and neither post has a title. Only the thumb-less post is
        // dropped, and the absent title reads as the string "null".
        JsonObject feed = new JsonParser().parse("{\"posts\": [{\"id\": 1, \"views\": 2, \"filetype\": \"jpg\", \"full\": \"f\"},"
                + "{\"id\": 2, \"views\": 2, \"filetype\": \"jpg\", \"full\": \"f\", \"thumb\": \"t\"}]}").getAsJsonObject();
        List<RoflItem> items = RoflItem.createFromJson(feed, 0, "wallpaper");
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).getId());
        assertEquals("null", items.get(0).getTitle());
    }

    @Test
    public void anIdAlreadyDeliveredIsDroppedAndNoTotalEndsTheLoadEmpty() throws Exception {
        // Writes the feed to <temp>/feed-five.example/dup.example.json. The test expects the
        // service to read it for app id dup.example once stubs.data points at the temp folder.
        Path data = Files.createTempDirectory("feed");
        Files.write(Files.createDirectories(data.resolve("feed-five.example")).resolve("dup.example.json"),
                ("{\"posts\": [{\"id\": 7, \"views\": 0, \"filetype\": \"jpg\", \"thumb\": \"t\", \"full\": \"a\"},"
                        + "{\"id\": 7, \"views\": 0, \"filetype\": \"jpg\", \"thumb\": \"t\", \"full\": \"b\"}]}").getBytes("UTF-8"));
        System.setProperty("stubs.data", data.toString());
        try {
            // Both posts carry id 7. Only the first one, whose full image is "a", is delivered.
            List<Long> ids = nextPage(service("dup.example", "wallpaper"));
            assertEquals(List.of(7L), ids);
            assertEquals("a", pages.get(0).get(0).getFullsize());

            // No file exists for missing.example. The load must still call back, with one empty
            // page, so waiting for a non-empty pages list sees it end.
            pages.clear();
            service("missing.example", "wallpaper").update();
            waitFor(() -> !pages.isEmpty());
            assertTrue(pages.get(0).isEmpty());
        } finally {
            // Cleared in finally so that later tests read the default feed data again.
            System.clearProperty("stubs.data");
        }
    }
}
