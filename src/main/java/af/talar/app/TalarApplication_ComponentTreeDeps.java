/*
 * Empty final class with no members, state or behavior.
 */
package af.talar.app;

public final class TalarApplication_ComponentTreeDeps {
}
