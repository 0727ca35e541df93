/*
 * Exposes a static factory that creates the package-private processor for outside callers.
 */
package org.zkoss.zk.quarkus.deployment;

public final class ZkQuarkusProcessor$$accessor {
    private ZkQuarkusProcessor$$accessor() {
    }

    public static Object construct() {
        return new ZkQuarkusProcessor();
    }


}
