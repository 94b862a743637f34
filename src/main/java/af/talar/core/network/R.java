package af.talar.core.network;

public final class R {
  private R() {
  }
}
