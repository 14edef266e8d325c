// Stand-in for androidx.databinding.DataBinderMapperImpl (made by the data-binding compiler for the app module): the app's mapper and all it depends on. Module mappers are looked up by name, so a build that leaves a module out still binds the others.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MODULE_MAPPERS = {
        "com.bellarix.app.DataBinderMapperImpl",
        "com.bellarix.module_order.DataBinderMapperImpl",
        "com.bellarix.account.user.DataBinderMapperImpl",
        "com.bellarix.account.common.DataBinderMapperImpl",
        "com.bellarix.security.DataBinderMapperImpl",
        "com.bellarix.widget.DataBinderMapperImpl",
        "com.bellarix.popwindow.DataBinderMapperImpl",
        "com.bellarix.pickerview.DataBinderMapperImpl",
        "com.melvavex.lib.tesla.DataBinderMapperImpl",
        "com.melvavex.neurous.DataBinderMapperImpl",
        "com.sydavex.base.DataBinderMapperImpl",
        "com.sydavex.data.collect.DataBinderMapperImpl",
        "com.sydavex.foundation.DataBinderMapperImpl",
        "com.sydavex.frameanimation.DataBinderMapperImpl",
        "com.sydavex.http.DataBinderMapperImpl",
        "com.sydavex.lbs.DataBinderMapperImpl",
        "com.sydavex.login.DataBinderMapperImpl",
        "com.sydavex.mine.DataBinderMapperImpl",
        "com.sydavex.share.DataBinderMapperImpl",
        "com.sydavex.third.DataBinderMapperImpl",
        "com.sydavex.upgrade.DataBinderMapperImpl",
        "com.sydavex.user.lib_debug.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        for (String name : MODULE_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                // that module is not in this build
            }
        }
    }
}
