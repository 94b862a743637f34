package af.talar.core.data;

public final class R {
    private R() {
    }
}
