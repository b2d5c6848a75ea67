// Stands in for the shop server's file hosts: the URLs that its answers hand out point here.
// /img/NAME.png is a plain PNG of one colour per name, sized by the name's prefix (data file
// "images"); /wap/NAME a plain page of the data file's "pages" (or card-ID for a greeting card,
// story-ID for a weekly story);
// /apk/cytatix-VERSION.apk the update download; /media/launch.wav the launch sound (and the seeded
// card music and recordings, /media/card-NAME: silence too); /up/NAME an uploaded picture or file.
package shopserver;

import shopserver.ShopData.Card;
import shopserver.ShopData.Page;
import shopserver.ShopData.WeekStory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Files implements HttpHandler {

    private final Shop shop;

    Files(Shop shop) {
        this.shop = shop;
    }

    static String apkPath(String version) {
        return "/apk/cytatix-" + version + ".apk";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = null;
        synchronized (shop) {
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                body = png(path.substring(5, path.length() - 4));
                type = "image/png";
            } else if (path.startsWith("/up/")) {
                body = shop.uploads.get(path.substring(4));
                type = "image/jpeg";
            } else if (path.startsWith("/wap/")) {
                body = page(path.substring(5));
                type = "text/html; charset=utf-8";
            } else if (path.equals(apkPath(ConfigApi.softVersion(shop.data.config)))) {
                body = apk(ConfigApi.softVersion(shop.data.config));
                type = "application/vnd.android.package-archive";
            } else if (path.equals(shop.data.config.launch_sound) || path.startsWith("/media/card-")) {
                body = silence();
                type = "audio/wav";
            }
        }
        ShopServer.send(exchange, body == null ? 404 : 200, body == null ? "text/plain" : type,
                body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body);
    }

    private byte[] png(String name) throws IOException {
        int dash = name.indexOf('-');
        String size = shop.data.images.get(dash < 0 ? name : name.substring(0, dash));
        if (size == null) {
            return null;
        }
        String[] wh = size.split("x");
        int width = Integer.parseInt(wh[0]);
        int height = Integer.parseInt(wh[1]);
        // the hue follows the name, so each image keeps its colour
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private byte[] page(String name) {
        String title;
        String text;
        Page page = shop.data.pages.get(name);
        if (page != null) {
            title = page.title;
            text = page.text;
        } else if (name.startsWith("card-") && card(name.substring(5)) != null) {
            Card card = card(name.substring(5));
            title = card.name;
            text = shop.users.get(card.user_id).name + " " + card.add_time;
        } else if (name.startsWith("story-") && story(name.substring(6)) != null) {
            WeekStory story = story(name.substring(6));
            title = story.title;
            text = story.content;
        } else {
            return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private Card card(String cardId) {
        for (Card card : shop.cards) {
            if (card.card_id.equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    private WeekStory story(String storyId) {
        for (WeekStory story : shop.data.week_stories) {
            if (story.story_id.equals(storyId)) {
                return story;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The update download: a zip that names the version, not an installable app.
     */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("cytatix " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A quarter second of silence: 8 kHz, 8-bit, mono WAV.
     */
    private static byte[] silence() throws IOException {
        int samples = 2000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeShort(out, 1);
        writeShort(out, 8);
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples);
        byte[] data = new byte[samples];
        Arrays.fill(data, (byte) 0x80);
        out.write(data);
        return out.toByteArray();
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        writeShort(out, value & 0xffff);
        writeShort(out, value >>> 16);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }
}
