package superb;

public class ShortcutJob extends bmb {

    /**
     * Does no work and always reports success.
     */
    @Override
    protected bme a(bmd params) {
        return bme.SUCCESS;
    }
}
