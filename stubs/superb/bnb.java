// Stand-in for the job library's JobRequest.NetworkType (obfuscated name).
package superb;

public enum bnb {
    ANY
}
