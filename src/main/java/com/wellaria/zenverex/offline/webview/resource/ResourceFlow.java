package com.wellaria.zenverex.offline.webview.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of one check/update of a package and how it ended.
 */
public class ResourceFlow {

    private final String bisName;
    private final List<String> steps = new ArrayList<>();
    private boolean success;

    public ResourceFlow(String bisName) {
        this.bisName = bisName;
    }

    public String getBisName() {
        return bisName;
    }

    public synchronized void addStep(String step) {
        steps.add(step);
    }

    public synchronized List<String> getSteps() {
        return new ArrayList<>(steps);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public synchronized String toString() {
        return bisName + (success ? " ok " : " failed ") + steps;
    }
}
