// Stand-in for the job library's Job.Result (obfuscated name).
package superb;

public enum bme {
    SUCCESS
}
