// Stand-in for androidx.databinding.DataBinderMapperImpl (made by the data-binding compiler for the app module): the app's mapper and all it depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.bellarix.app.DataBinderMapperImpl").getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | LinkageError e) {
            // the app module is not in this build: only bindings created directly work
        }
    }
}
