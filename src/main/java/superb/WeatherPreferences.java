/*
 * Holds the weather module's preferences; it declares no fields or methods.
 */
package superb;

public class WeatherPreferences {
}
