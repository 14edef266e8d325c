package config;

import com.wellaria.zenverex.map.monitor.metric2.Counter;
import com.wellaria.zenverex.map.monitor.metric2.Histogram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The metrics of metric_config.properties. A metric named N is given by the keys
 * N.type (Counter or Histogram), N.indicator, N.labels (comma separated) and N.desc.
 */
public class MetricConfig {

    private final Properties props;
    private final Map<String, Object> metrics = new HashMap<>();

    public MetricConfig(Properties props) {
        this.props = props;
    }

    public void parse() {
        metrics.clear();
        for (String key : props.stringPropertyNames()) {
            if (!key.endsWith(".type")) {
                continue;
            }
            String name = key.substring(0, key.length() - ".type".length());
            String type = props.getProperty(key).trim();
            String indicator = props.getProperty(name + ".indicator", name).trim();
            String desc = props.getProperty(name + ".desc", "");
            List<String> labels = new ArrayList<>();
            for (String label : props.getProperty(name + ".labels", "").split(",")) {
                if (!label.trim().isEmpty()) {
                    labels.add(label.trim());
                }
            }
            if ("Counter".equalsIgnoreCase(type)) {
                metrics.put(name, new Counter(indicator, Collections.unmodifiableList(labels), desc));
            } else if ("Histogram".equalsIgnoreCase(type)) {
                metrics.put(name, new Histogram(indicator, Collections.unmodifiableList(labels), desc));
            }
        }
    }

    /**
     * The metric of that name and kind; a metric the file lacks (or of another kind) is the kind's
     * EMPTY placeholder.
     */
    public <T> T getMetric(String name, Class<T> clazz) {
        Object metric = metrics.get(name);
        if (clazz.isInstance(metric)) {
            return clazz.cast(metric);
        }
        if (clazz == Counter.class) {
            return clazz.cast(Counter.EMPTY);
        }
        return clazz.cast(Histogram.EMPTY);
    }
}
