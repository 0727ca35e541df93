/*
 * Registers the zk-quarkus feature and, at runtime initialization, installs a web socket handler
 * as an HTTP filter. The push step hands the web socket deployment info, server container and
 * servlet deployment manager to the recorder, then publishes the handler it returns as a filter at
 * priority 120.
 */
package org.zkoss.zk.quarkus.deployment;

import io.quarkus.deployment.annotations.BuildProducer;
import io.quarkus.deployment.annotations.BuildStep;
import io.quarkus.deployment.annotations.ExecutionTime;
import io.quarkus.deployment.annotations.Record;
import io.quarkus.deployment.builditem.FeatureBuildItem;
import io.quarkus.undertow.deployment.ServletDeploymentManagerBuildItem;
import io.quarkus.vertx.http.deployment.FilterBuildItem;
import io.quarkus.websockets.client.deployment.ServerWebSocketContainerBuildItem;
import io.quarkus.websockets.client.deployment.WebSocketDeploymentInfoBuildItem;

import org.zkoss.zk.quarkus.QuarkusWebsocketHttpSession;

class ZkQuarkusProcessor {

    private static final String FEATURE = "zk-quarkus";

    @BuildStep
    FeatureBuildItem feature() {
        return new FeatureBuildItem(FEATURE);
    }

    @BuildStep
    @Record(ExecutionTime.RUNTIME_INIT)
    void setupPush(ServletDeploymentManagerBuildItem deployment,
            WebSocketDeploymentInfoBuildItem webSocketDeploymentInfoBuildItem,
            ServerWebSocketContainerBuildItem serverWebSocketContainerBuildItem,
            BuildProducer<FilterBuildItem> filterProd, QuarkusWebsocketHttpSession recorder) {

        // Because the step is recorded, this call is replayed at runtime init, and the handler
        // returned here stands for that later result.
        filterProd.produce(new FilterBuildItem(recorder.initializeWebSocketHandler(
                webSocketDeploymentInfoBuildItem.getInfo(),
                serverWebSocketContainerBuildItem.getContainer(),
                deployment.getDeploymentManager()),
                120));
    }

}
