/*
 * Declares the hook the singleton component uses to inject TalarApplication's members.
 */
package af.talar.app;

public interface TalarApplication_GeneratedInjector {
  void injectTalarApplication(TalarApplication talarApplication);
}
