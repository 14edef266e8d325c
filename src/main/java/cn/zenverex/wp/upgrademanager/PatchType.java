package cn.zenverex.wp.upgrademanager;

/**
 * Kinds of patch the upgrade server delivers; the name is the type sent in patch requests and acks.
 */
public enum PatchType {
    TINKER("tinker");

    private final String patchType;

    PatchType(String patchType) {
        this.patchType = patchType;
    }

    public String patchType() {
        return patchType;
    }
}
