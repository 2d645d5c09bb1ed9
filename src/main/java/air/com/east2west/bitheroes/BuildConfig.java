package air.com.east2west.bitheroes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
