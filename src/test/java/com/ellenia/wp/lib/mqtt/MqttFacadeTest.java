package com.ellenia.wp.lib.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MqttFacadeTest {
    private final MockWebServer tokenService = new MockWebServer();
    private final Server broker = new Server();
    private final Server secondBroker = new Server();

    @After
    public void tearDown() throws Exception {
        MqttFacade.close();
        broker.stopServer();
        secondBroker.stopServer();
        tokenService.shutdown();
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static Properties brokerProps(int port) {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("persistence_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("websocket_port", "disabled");
        return props;
    }

    private static MockResponse tokenFor(int brokerPort) {
        return new MockResponse().setBody("{\"ret\":0,\"data\":{\"host\":\"127.0.0.1\",\"port\":\""
                + brokerPort + "\",\"token\":\"tk-1\",\"keepAliveInterval\":30}}");
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 300 && ref.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void connectsWithFetchedTokenAndDeliversPushOfSubscribedTag() throws Exception {
        int brokerPort = freePort();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(brokerPort));
        props.setProperty("persistence_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("websocket_port", "disabled");
        broker.startServer(new MemoryConfig(props));
        tokenService.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"host\":\"127.0.0.1\",\"port\":\""
                + brokerPort + "\",\"token\":\"tk-1\",\"keepAliveInterval\":30}}"));
        tokenService.start();
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> runningClient = new AtomicReference<>();
        AtomicReference<MqttMsg> received = new AtomicReference<>();

        MqttFacade.registerMqttListener(new IMqttListener() {
            @Override
            public void onRunned(String clientID, String userId) {
                runningClient.set(clientID);
            }

            @Override
            public void onClosed(String clientID, String userId) {
            }

            @Override
            public void onAccessTokenInvalid(String accessToken, String clientID, String userId) {
            }
        });
        MqttFacade.connect(MqttConfigOption.build()
                .setContext(app)
                .setUserId("fid-42")
                .setAppType("android_xl_uapp")
                .setChannel(ChannelTypeEnum.MQTT_PRD)
                .setServerHostPrd("http://127.0.0.1:" + tokenService.getPort())
                .setAccessToken("session-token"));

        RecordedRequest tokenRequest = tokenService.takeRequest();
        assertEquals("/mqtt/token", tokenRequest.getPath());
        assertTrue(tokenRequest.getBody().readUtf8().contains("accessToken=session-token"));
        waitFor(runningClient);
        assertNotNull(runningClient.get());
        assertTrue(MqttFacade.isConnected("fid-42"));

        MqttFacade.subscribePush("order", received::set);
        Thread.sleep(300);
        MqttClient server = new MqttClient("tcp://127.0.0.1:" + brokerPort, "server", new MemoryPersistence());
        server.connect();
        String envelope = "{\"rtcMsgId\":\"m-1\",\"bizMessageId\":\"b-1\",\"bizContent\":"
                + "{\"bizTag\":\"order\",\"sendTime\":1,\"bizContent\":\"{\\\"orderId\\\":7}\"}}";
        server.publish("/rtc/global/push" + runningClient.get(),
                new MqttMessage(envelope.getBytes(StandardCharsets.UTF_8)));
        waitFor(received);
        server.disconnect();

        assertNotNull(received.get());
        assertEquals("order", received.get().bizTag);
        assertEquals("{\"orderId\":7}", received.get().bizContent);
    }

    @Test
    public void anotherUserConnectsToTheNewHostAfterTheConnectionWasLost() throws Exception {
        int firstPort = freePort();
        int secondPort = freePort();
        broker.startServer(new MemoryConfig(brokerProps(firstPort)));
        tokenService.enqueue(tokenFor(firstPort));
        tokenService.enqueue(tokenFor(secondPort));
        tokenService.start();
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> firstUser = new AtomicReference<>();
        AtomicReference<String> secondUser = new AtomicReference<>();
        MqttFacade.registerMqttListener(new IMqttListener() {
            @Override
            public void onRunned(String clientID, String userId) {
                (clientID.contains("fid-43") ? secondUser : firstUser).set(clientID);
            }

            @Override
            public void onClosed(String clientID, String userId) {
            }

            @Override
            public void onAccessTokenInvalid(String accessToken, String clientID, String userId) {
            }
        });
        MqttFacade.connect(MqttConfigOption.build().setContext(app).setUserId("fid-42")
                .setAppType("android_xl_uapp").setChannel(ChannelTypeEnum.MQTT_PRD)
                .setServerHostPrd("http://127.0.0.1:" + tokenService.getPort()).setAccessToken("session-token"));
        waitFor(firstUser);
        assertTrue(MqttFacade.isConnected("fid-42"));

        // the broker goes away, then the next user logs in while the old client still exists
        broker.stopServer();
        for (int i = 0; i < 300 && MqttFacade.hasMqttConnected(); i++) {
            Thread.sleep(20);
        }
        secondBroker.startServer(new MemoryConfig(brokerProps(secondPort)));
        MqttFacade.connect(MqttConfigOption.build().setContext(app).setUserId("fid-43")
                .setAppType("android_xl_uapp").setChannel(ChannelTypeEnum.MQTT_PRD)
                .setServerHostPrd("http://127.0.0.1:" + tokenService.getPort()).setAccessToken("session-token-2"));
        waitFor(secondUser);

        assertNotNull(secondUser.get());
        assertTrue(MqttFacade.isConnected("fid-43"));
    }
}
