/*
 * Declares the hook an activity component uses to inject MainActivity's members.
 */
package af.talar.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
