// Stand-in for the job library's JobCreator (obfuscated name): a(tag) = create.
package superb;

public interface bmj {
    bmb a(String tag);
}
