/*
 * Stateless static helpers for intents, URL strings, small network reads, playlist files and time
 * formatting. No helper depends on another's state.
 */
package superb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import okhttp3.internal.Util;
import okio.BufferedSource;
import okio.Okio;

public class WebUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any lookup failure, including a package that is not installed, gives false.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openStoreLink(Context context, String link) {
        boolean isPackageInstalled = isPackageInstalled(context, "com.android.vending");
        boolean startsWithHttps = link.startsWith("https://");
        boolean startsWithMarket = link.startsWith("market://");
        // An https link always opens in a browser. A market link goes to the store app only if
        // that app is installed. Anything else is rebuilt as the store's web page, using the
        // link's id parameter.
        if (startsWithHttps) {
            openInBrowser(context, link);
        } else if (startsWithMarket && isPackageInstalled) {
            openInPlayStore(context, link);
        } else {
            openInBrowser(context, "https://play.google.com/store/apps/details?id=" + extractIdParam(link));
        }
    }

    private static void openInBrowser(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openInPlayStore(Context context, String link) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        // The launch intent serves only as a base; its component is replaced with the store's URL
        // handler activity. This method is only reached after the install check above.
        launchIntentForPackage.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        launchIntentForPackage.setData(Uri.parse(link));
        context.startActivity(launchIntentForPackage);
    }

    private static String extractIdParam(String link) {
        String substring = link.substring(link.indexOf("?") + 1);
        if (!TextUtils.isEmpty(substring)) {
            for (String param : substring.split("&")) {
                String[] pair = param.split("=");
                if (pair.length == 2 && "id".equals(pair[0])) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /**
     * Throws TaskResult on any failure, including HTTP errors raised by getInputStream. An empty
     * body returns null.
     */
    public static String fetchFirstLine(String url) throws TaskResult {
        BufferedReader bufferedReader = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), Charset.forName("UTF-8")));
            return bufferedReader.readLine();
        } catch (Exception e) {
            throw new TaskResult();
        } finally {
            if (bufferedReader != null) {
                Util.closeQuietly(bufferedReader);
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }


    public static String getLastSegment(String url) {
        String path;
        int queryStart = url.indexOf("?");
        if (queryStart > 0) {
            path = url.substring(0, queryStart);
        } else {
            path = url;
        }

        int slashIndex = path.lastIndexOf("/");
        if (slashIndex >= 0) {
            return path.substring(slashIndex + 1);
        }
        return "";
    }

    public static String getParentPath(String url) {
        String path;

        int queryStart = url.indexOf("?");
        if (queryStart > 0) {
            path = url.substring(0, queryStart);
        } else {
            path = url;
        }

        int slashIndex = path.lastIndexOf("/");
        if (slashIndex >= 0) {
            return url.substring(0, slashIndex);
        }
        return "";
    }


    public static boolean isUrl(String text) {
        return Pattern.compile("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+").matcher(text).find();
    }

    public static void writeM3u8(File file, List<M3u8DownloadItem> list) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        FileWriter fileWriter = new FileWriter(file);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("#EXTM3U");
        stringBuffer.append("\r\n");
        double target = 1;
        for (M3u8DownloadItem m3u8DownloadItem : list) {
            // Each duration must parse as a double, or NumberFormatException propagates. For
            // example, 4.2 and 5.5 give a target duration of 6, and an empty list gives 1.
            target = Math.max(target, Double.parseDouble(m3u8DownloadItem.getDuration()));
        }
        stringBuffer.append("#EXT-X-TARGETDURATION:" + (int) Math.ceil(target) + "\r\n");
        for (M3u8DownloadItem m3u8DownloadItem : list) {
            stringBuffer.append("#EXTINF");
            stringBuffer.append(":");
            stringBuffer.append(m3u8DownloadItem.getDuration());
            stringBuffer.append(",\r\n");
            stringBuffer.append(m3u8DownloadItem.getUrl());
            stringBuffer.append("\r\n");
        }

        stringBuffer.append("#EXT-X-ENDLIST");
        fileWriter.write(stringBuffer.toString());
        fileWriter.flush();
        fileWriter.close();
    }

    // Formats a time given in seconds as mm:ss.
    public static String formatSeconds(String seconds) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The cast applies before the multiplication, so "75.9" becomes 75000 ms.
        calendar.setTimeInMillis((long) Double.parseDouble(seconds) * 1000L);
        StringBuilder stringBuilder = new StringBuilder();
        // Minutes are counted in total and not wrapped at the hour: 75 s gives "01:15", and 3725 s
        // gives "62:05".
        if (calendar.getTimeInMillis() / 60000 < 10) {
            stringBuilder.append("0");
        } else {
            stringBuilder.append("");
        }
        stringBuilder.append(calendar.getTimeInMillis() / 60000);
        stringBuilder.append(":");
        if (calendar.get(Calendar.SECOND) < 10) {
            stringBuilder.append("0");
        } else {
            stringBuilder.append("");
        }
        stringBuilder.append(calendar.get(Calendar.SECOND));
        return stringBuilder.toString();
    }

    public static BufferedSource readAsset(AppContext2 context, String path) throws IOException {
        // The caller owns the returned source, and closing it also closes the asset stream.
        return Okio.buffer(Okio.source(context.getAssets().open(path)));
    }

    public static boolean equalsSafe(Object obj, Object other) {
        // Two nulls are equal, but a null and a non-null are not.
        if (obj == other) {
            return true;
        }
        return obj != null && obj.equals(other);
    }

    public static String buildSearchUrl(Context context, String input) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isUrl(input)) {
            stringBuilder.append(input);
        } else {
            // Text that is not a URL is encoded and added to a search query URL. The search engine
            // is chosen by whether the locale's country code contains "cn".
            if (context.getResources().getConfiguration().locale.getCountry().toLowerCase().contains("cn")) {
                stringBuilder.append("https://www.baidu.com/s?wd=");
            } else {
                stringBuilder.append("https://www.google.com/search?q=");
            }
            stringBuilder.append(ResourceStrings.encode(input));
        }
        return stringBuilder.toString();
    }
}
