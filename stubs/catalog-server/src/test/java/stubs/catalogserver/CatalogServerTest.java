/*
 * Runs CatalogServer over HTTP against a fresh temporary folder, holding a ten-byte
 * issues/issue-3/content.zip, and the sample-catalog.json resource, keeping the base url start
 * returns and stopping the server after each test. issueSync posts the IssueSync GraphQL document
 * for ids issue-2, issue-3 and gone with a given access token, expecting status 200. The test
 * checks the two issues answered, a byte-4-onward range download, a 404 and the expired-token
 * error code.
 */
package stubs.catalogserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CatalogServerTest {

    private final CatalogServer server = new CatalogServer();
    private final HttpClient http = HttpClient.newHttpClient();
    private String url;
    private Path files;

    @Before
    public void start() throws Exception {
        files = Files.createTempDirectory("catalog-files");
        Files.createDirectories(files.resolve("issues/issue-3"));
        Files.writeString(files.resolve("issues/issue-3/content.zip"), "0123456789");
        JsonObject data;
        try (InputStream in = getClass().getResourceAsStream("/sample-catalog.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        url = server.start(data, files, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject issueSync(String accessToken) throws Exception {
        String document;
        try (InputStream in = getClass().getResourceAsStream("/IssueSync.graphql")) {
            document = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject variables = JsonParser.parseString("""
                {"appInfo":{"appId":"kiosk","appVersion":"1.0"},
                 "deviceInfo":{"deviceId":"d1","deviceModel":"Pixel","deviceOs":"14","locale":"en_US","platform":"ANDROID"},
                 "authorization":{"accessToken":"%s"},
                 "filter":{"OR":[{"id":{"values":["issue-2","issue-3","gone"]}}]}}""".formatted(accessToken)).getAsJsonObject();
        JsonObject body = new JsonObject();
        body.addProperty("operationName", "IssueSync");
        body.add("variables", variables);
        body.addProperty("query", document);
        HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(url + "/graphql"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode());
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    @Test
    public void issueSyncAnswersFromTheDataAndTheToken() throws Exception {
        JsonObject answer = issueSync("at-valid");
        assertFalse(answer.has("errors"));
        JsonObject connection = answer.getAsJsonObject("data").getAsJsonObject("catalog").getAsJsonObject("contentsConnection");
        assertEquals("CatalogContentsConnection", connection.get("__typename").getAsString());
        JsonArray edges = connection.getAsJsonArray("edges");
        assertEquals(2, edges.size());
        JsonObject purchasable = edges.get(0).getAsJsonObject().getAsJsonObject("content");
        JsonObject purchased = edges.get(1).getAsJsonObject().getAsJsonObject("content");
        assertEquals("Issue", purchasable.get("__typename").getAsString());
        assertEquals(0, purchasable.getAsJsonArray("resources").size());
        assertEquals("issue-3", purchased.get("id").getAsString());
        assertTrue(purchased.getAsJsonObject("purchaseData").get("purchased").getAsBoolean());
        String resourceUrl = purchased.getAsJsonArray("resources").get(0).getAsJsonObject().get("url").getAsString();
        assertEquals(url + "/files/issues/issue-3/content.zip", resourceUrl);

        HttpResponse<String> part = http.send(HttpRequest.newBuilder(URI.create(resourceUrl + "?providerType=account&receipt=at-valid")).header("Range", "bytes=4-").build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(206, part.statusCode());
        assertEquals("456789", part.body());
        assertEquals("bytes 4-9/10", part.headers().firstValue("Content-Range").orElse(""));
        assertEquals(404, http.send(HttpRequest.newBuilder(URI.create(url + "/files/none")).build(),
                HttpResponse.BodyHandlers.ofString()).statusCode());

        JsonObject expired = issueSync("at-expired");
        assertEquals("INVALID_ENTITLEMENT_TOKEN", expired.getAsJsonArray("errors").get(0).getAsJsonObject()
                .getAsJsonObject("extensions").get("code").getAsString());
    }
}
