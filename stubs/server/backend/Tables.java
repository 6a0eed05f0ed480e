/*
 * Stand-in for the app's HTTP backend, which cannot be had: the fixed tables it serves
 * (products, tariffs, countries, emergency numbers, cities with weather, banners, currency rates)
 * and the plain PNG placeholders behind its image URLs.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Read-only data of the backend stand-in. Row classes serialise with Gson straight into the JSON contract.
 */
final class Tables {

    private Tables() {
    }

    static final class Product {
        final String id, name, description;
        final double payAmount, chargeAmount;
        final int sort;
        final boolean enabled;

        Product(String id, double payAmount, double chargeAmount, int sort, boolean enabled) {
            this.id = id;
            this.name = "充值" + (int) payAmount + "元";
            this.description = "支付" + (int) payAmount + "元，到账" + (int) chargeAmount + "元";
            this.payAmount = payAmount;
            this.chargeAmount = chargeAmount;
            this.sort = sort;
            this.enabled = enabled;
        }
    }

    static final class Tariff {
        final String countryCode, countryName, name, prefix;
        final int period = 60;
        final double priceMinutes, priceSecond;
        final boolean hot;

        Tariff(String countryCode, String countryName, String name, String prefix,
               double priceMinutes, double priceSecond, boolean hot) {
            this.countryCode = countryCode;
            this.countryName = countryName;
            this.name = name;
            this.prefix = prefix;
            this.priceMinutes = priceMinutes;
            this.priceSecond = priceSecond;
            this.hot = hot;
        }
    }

    static final class Country {
        final String name, code, areaCode, pinyin;
        final boolean hot;

        Country(String name, String code, String areaCode, String pinyin, boolean hot) {
            this.name = name;
            this.code = code;
            this.areaCode = areaCode;
            this.pinyin = pinyin;
            this.hot = hot;
        }
    }

    static final class City {
        final String name, country, weatherCode, tmp;
        final double lon, lat;

        City(String name, String country, double lon, double lat, String weatherCode, String tmp) {
            this.name = name;
            this.country = country;
            this.lon = lon;
            this.lat = lat;
            this.weatherCode = weatherCode;
            this.tmp = tmp;
        }
    }

    static final class Currency {
        final String mark, name;
        final double rate;

        Currency(String mark, String name, double rate) {
            this.mark = mark;
            this.name = name;
            this.rate = rate;
        }
    }

    /** The translation-call rate row (TranslationRateModel). */
    static final class Rate {
        final String name = "翻译通话";
        final int period = 60;
        final double priceSecond = 0.005, priceMinutes = 0.30;
    }

    static final List<Product> PRODUCTS = Arrays.asList(
            new Product("1", 10, 10, 1, true),
            new Product("2", 30, 31, 2, true),
            new Product("3", 50, 53, 3, true),
            new Product("4", 100, 110, 4, true),
            new Product("5", 200, 230, 5, false));

    static final List<Tariff> TARIFFS = Arrays.asList(
            new Tariff("CN", "中国", "中国", "86", 0.06, 0.001, true),
            new Tariff("US", "美国", "美国", "1", 0.12, 0.002, true),
            new Tariff("JP", "日本", "日本", "81", 0.30, 0.005, true),
            new Tariff("KR", "韩国", "韩国", "82", 0.24, 0.004, true),
            new Tariff("GB", "英国", "英国", "44", 0.18, 0.003, false),
            new Tariff("GB", "英国", "英国移动", "447", 0.60, 0.01, false),
            new Tariff("FR", "法国", "法国", "33", 0.24, 0.004, false),
            new Tariff("DE", "德国", "德国", "49", 0.24, 0.004, false),
            new Tariff("TH", "泰国", "泰国", "66", 0.30, 0.005, true),
            new Tariff("AU", "澳大利亚", "澳大利亚", "61", 0.18, 0.003, false),
            new Tariff("AU", "澳大利亚", "澳大利亚移动", "614", 0.48, 0.008, false),
            new Tariff("SG", "新加坡", "新加坡", "65", 0.18, 0.003, false));

    static final Rate TRANSLATION_RATE = new Rate();

    static final List<Country> COUNTRIES = Arrays.asList(
            new Country("中国", "CN", "86", "zhongguo", true),
            new Country("美国", "US", "1", "meiguo", true),
            new Country("日本", "JP", "81", "riben", true),
            new Country("韩国", "KR", "82", "hanguo", true),
            new Country("英国", "GB", "44", "yingguo", false),
            new Country("法国", "FR", "33", "faguo", false),
            new Country("德国", "DE", "49", "deguo", false),
            new Country("泰国", "TH", "66", "taiguo", true),
            new Country("澳大利亚", "AU", "61", "aodaliya", false),
            new Country("新加坡", "SG", "65", "xinjiapo", false));

    /** Emergency numbers: country, name, phone, icon (base name of an image under /icon/). */
    static final String[][] EMERGENCIES = {
            {"中国", "报警", "110", "police"},
            {"中国", "火警", "119", "fire"},
            {"中国", "急救", "120", "ambulance"},
            {"中国", "交通事故", "122", "traffic"},
            {"美国", "紧急求助", "911", "help"},
            {"日本", "报警", "110", "police"},
            {"日本", "火警急救", "119", "fire"},
            {"韩国", "报警", "112", "police"},
            {"韩国", "火警急救", "119", "fire"},
            {"英国", "紧急求助", "999", "help"},
            {"泰国", "报警", "191", "police"},
            {"泰国", "旅游警察", "1155", "police"},
            {"泰国", "急救", "1669", "ambulance"}};

    static final List<City> CITIES = Arrays.asList(
            new City("北京", "中国", 116.40, 39.90, "100", "25"),
            new City("上海", "中国", 121.47, 31.23, "101", "27"),
            new City("广州", "中国", 113.26, 23.13, "305", "30"),
            new City("纽约", "美国", -74.01, 40.71, "101", "18"),
            new City("东京", "日本", 139.69, 35.69, "100", "20"),
            new City("首尔", "韩国", 126.98, 37.57, "104", "16"),
            new City("伦敦", "英国", -0.13, 51.51, "305", "12"),
            new City("巴黎", "法国", 2.35, 48.86, "101", "15"),
            new City("柏林", "德国", 13.40, 52.52, "400", "-2"),
            new City("曼谷", "泰国", 100.50, 13.76, "100", "33"),
            new City("悉尼", "澳大利亚", 151.21, -33.87, "100", "22"),
            new City("新加坡", "新加坡", 103.82, 1.35, "302", "31"));

    static final List<Currency> CURRENCIES = Arrays.asList(
            new Currency("CNY", "人民币", 1.0),
            new Currency("USD", "美元", 7.10),
            new Currency("EUR", "欧元", 7.75),
            new Currency("JPY", "日元", 0.048),
            new Currency("HKD", "港币", 0.91),
            new Currency("GBP", "英镑", 9.05),
            new Currency("KRW", "韩元", 0.0053),
            new Currency("THB", "泰铢", 0.20),
            new Currency("AUD", "澳元", 4.70),
            new Currency("SGD", "新加坡元", 5.30));

    /** Banner titles; banner n (1-based) shows image /banner/n.png and links to /activity/n. */
    static final String[] BANNERS = {"出境通话特惠", "随身翻译", "紧急求助"};
    private static final int[] BANNER_COLOURS = {0x2A7AE2, 0x27AE60, 0xE67E22};
    private static final String[] ICONS = {"police", "fire", "ambulance", "traffic", "help"};
    private static final int[] ICON_COLOURS = {0x1E5AA8, 0xD62828, 0x2A9D4B, 0xF4A261, 0x7B2CBF};

    /** The digits of a dialled number without its "+" or "00", or null when it is no number. */
    static String digits(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[\\s\\-()]", "");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        } else if (digits.startsWith("00")) {
            digits = digits.substring(2);
        }
        return digits.matches("\\d+") ? digits : null;
    }

    /** The tariff whose prefix is the longest one the dialled number starts with, or null. */
    static Tariff tariff(String number) {
        String digits = digits(number);
        if (digits == null) {
            return null;
        }
        Tariff best = null;
        for (Tariff t : TARIFFS) {
            if (digits.startsWith(t.prefix) && (best == null || t.prefix.length() > best.prefix.length())) {
                best = t;
            }
        }
        return best;
    }

    static List<Tariff> tariffs(String q) {
        List<Tariff> rows = new ArrayList<>();
        for (Tariff t : TARIFFS) {
            if (q == null || t.name.contains(q) || t.countryName.contains(q)) {
                rows.add(t);
            }
        }
        return rows;
    }

    static List<Country> countries(String q) {
        List<Country> rows = new ArrayList<>();
        for (Country c : COUNTRIES) {
            if (q == null || c.name.contains(q) || c.pinyin.contains(q.toLowerCase())) {
                rows.add(c);
            }
        }
        return rows;
    }

    static City nearestCity(double lon, double lat) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : CITIES) {
            // haversine without the constant factors: enough to compare distances on the sphere
            double dLat = Math.toRadians(c.lat - lat), dLon = Math.toRadians(c.lon - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = c;
            }
        }
        return best;
    }

    static City city(String name) {
        for (City c : CITIES) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    static Currency currency(String mark) {
        for (Currency c : CURRENCIES) {
            if (c.mark.equalsIgnoreCase(mark)) {
                return c;
            }
        }
        return null;
    }

    /** A generated solid-colour PNG for "banner/n.png" or "icon/name.png", or null for any other path. */
    static byte[] image(String path) {
        for (int i = 0; i < BANNERS.length; i++) {
            if (path.equals("banner/" + (i + 1) + ".png")) {
                return png(320, 120, BANNER_COLOURS[i]);
            }
        }
        for (int i = 0; i < ICONS.length; i++) {
            if (path.equals("icon/" + ICONS[i] + ".png")) {
                return png(48, 48, ICON_COLOURS[i]);
            }
        }
        return null;
    }

    /** An 8-bit RGB PNG of one colour. */
    private static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < width; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0}); // depth 8, colour type RGB, deflate, no filter, no interlace
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
