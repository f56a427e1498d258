// Stand-in for the job library's Job (obfuscated name): a(params) = onRunJob.
package superb;

public abstract class bmb {
    protected abstract bme a(bmd params);
}
