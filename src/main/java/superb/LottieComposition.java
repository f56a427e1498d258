package superb;

import android.graphics.Rect;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Parsed animation data. The setter a(Rect, ...) must run before the getters and toString, which
 * read the fields it sets.
 */
public class LottieComposition {
    private Map<String, List<LayerData>> c;
    private Map<String, ImageAsset> d;
    private Map<String, FontData> e;
    private List<TimeMarker> f;
    private IntArrayMap<FontGlyph> g;
    private LongArrayMap<LayerData> h;
    private List<LayerData> i;
    private Rect j;
    private float k;
    private float l;
    private float m;
    private boolean n;
    private final PerformanceMonitor a = new PerformanceMonitor();
    private final HashSet<String> b = new HashSet<>();
    private int o = 0;

    public void a(Rect bounds, float startFrame, float endFrame, float frameRate,
                                   List<LayerData> layers, LongArrayMap<LayerData> layersById,
                                   Map<String, List<LayerData>> precompsByName,
                                   Map<String, ImageAsset> images, IntArrayMap<FontGlyph> characters,
                                   Map<String, FontData> fonts, List<TimeMarker> markers) {
        this.j = bounds;
        this.k = startFrame;
        this.l = endFrame;
        this.m = frameRate;
        this.i = layers;
        this.h = layersById;
        this.c = precompsByName;
        this.d = images;
        this.g = characters;
        this.e = fonts;
        this.f = markers;
    }

    /**
     * Logs a warning and keeps it in b; the same text repeated is stored only once.
     */
    public void a(String text) {
        Logger.warning(text);
        b.add(text);
    }

    public void a(boolean enabled) {
        n = enabled;
    }

    /**
     * Adds to a running total that b() returns.
     */
    public void a(int frames) {
        o += frames;
    }

    public boolean a() {
        return n;
    }

    public int b() {
        return o;
    }

    public void b(boolean enabled) {
        a.setEnabled(enabled);
    }

    public PerformanceMonitor c() {
        return a;
    }

    public LayerData a(long id) {
        return h.get(id);
    }

    public Rect d() {
        return j;
    }

    public float e() {
        // Duration in ms from the frame span and the rate, truncated to a whole number: frames 0
        // to 90 at 30 fps give 3000.
        return (long) (((m() / m) * 1000));
    }

    public float f() {
        return k;
    }

    public float g() {
        return l;
    }

    public float h() {
        return m;
    }

    public List<LayerData> i() {
        return i;
    }

    public List<LayerData> b(String id) {
        return c.get(id);
    }

    public IntArrayMap<FontGlyph> j() {
        return g;
    }

    public Map<String, FontData> k() {
        return e;
    }

    public Map<String, ImageAsset> l() {
        return d;
    }

    /**
     * Frame span: endFrame 90 and startFrame 0 give 90.
     */
    public float m() {
        return l - k;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        for (LayerData layer : i) {
            sb.append(layer.toString("\t"));
        }
        return sb.toString();
    }
}
