// Stand-in for the job library's Job.Params (obfuscated name).
package superb;

public class bmd {
}
