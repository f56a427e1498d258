/*
 * Holds one parsed animation: init stores the bounds, frame range, frame rate, layer list, id and
 * name lookups, images, glyphs, fonts and markers in one call, and the getters hand back those
 * same objects. Separately, callers can record warnings, a dash-pattern flag and a running mask
 * and matte total, and can switch the PerformanceMonitor that is created with the composition.
 * Duration values are derived from the stored frame range and frame rate.
 */
package superb;

import android.graphics.Rect;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Parsed animation data. init must run before the getters and toString, which
 * read the fields it sets.
 */
public class LottieComposition {
    private Map<String, List<LayerData>> precomps;
    private Map<String, ImageAsset> images;
    private Map<String, FontData> fonts;
    private List<TimeMarker> markers;
    private IntArrayMap<FontGlyph> characters;
    /**
     * Keyed by layer id; this is init's layersById, and layerModelForId reads from it.
     */
    private LongArrayMap<LayerData> layerMap;
    private List<LayerData> layers;
    private Rect bounds;
    private float startFrame;
    private float endFrame;
    private float frameRate;
    private boolean hasDashPattern;
    /**
     * Created with the composition; setPerformanceTrackingEnabled only switches it on or off.
     */
    private final PerformanceMonitor performanceMonitor = new PerformanceMonitor();
    private final HashSet<String> warnings = new HashSet<>();
    private int maskAndMatteCount = 0;

    public void init(Rect bounds, float startFrame, float endFrame, float frameRate,
                                   List<LayerData> layers, LongArrayMap<LayerData> layersById,
                                   Map<String, List<LayerData>> precompsByName,
                                   Map<String, ImageAsset> images, IntArrayMap<FontGlyph> characters,
                                   Map<String, FontData> fonts, List<TimeMarker> markers) {
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
        this.layers = layers;
        this.layerMap = layersById;
        this.precomps = precompsByName;
        this.images = images;
        this.characters = characters;
        this.fonts = fonts;
        this.markers = markers;
    }

    /**
     * Logs a warning and keeps it in warnings; the same text repeated is stored only once.
     */
    public void addWarning(String text) {
        Logger.warning(text);
        warnings.add(text);
    }

    public void setHasDashPattern(boolean enabled) {
        hasDashPattern = enabled;
    }

    /**
     * Adds to a running total that getMaskAndMatteCount() returns.
     */
    public void incrementMatteOrMaskCount(int amount) {
        maskAndMatteCount += amount;
    }

    public boolean hasDashPattern() {
        return hasDashPattern;
    }

    public int getMaskAndMatteCount() {
        return maskAndMatteCount;
    }

    public void setPerformanceTrackingEnabled(boolean enabled) {
        performanceMonitor.setEnabled(enabled);
    }

    public PerformanceMonitor getPerformanceMonitor() {
        return performanceMonitor;
    }

    public LayerData layerModelForId(long id) {
        // Looks the id up in the map passed to init as layersById.
        return layerMap.get(id);
    }

    public Rect getBounds() {
        return bounds;
    }

    public float getDuration() {
        // Milliseconds from frames and rate, cut to a whole number by the long cast: 90 frames at
        // 30 fps gives 3000, and 100 frames at 30 fps gives 3333.
        return (long) (((getDurationFrames() / frameRate) * 1000));
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public List<LayerData> getLayers() {
        return layers;
    }

    public List<LayerData> getPrecomps(String id) {
        // Keyed by the precomp name, from the precompsByName map given to init.
        return precomps.get(id);
    }

    public IntArrayMap<FontGlyph> getCharacters() {
        return characters;
    }

    public Map<String, FontData> getFonts() {
        return fonts;
    }

    public Map<String, ImageAsset> getImages() {
        return images;
    }

    public float getDurationFrames() {
        // For example, a startFrame of 10 and an endFrame of 100 give 90.
        return endFrame - startFrame;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        // Iterates only the top-level layers list, not the precomps.
        for (LayerData layer : layers) {
            sb.append(layer.toString("\t"));
        }
        return sb.toString();
    }
}
