package superb;

/**
 * One glyph of an animation font.
 */
public class FontGlyph {
}
