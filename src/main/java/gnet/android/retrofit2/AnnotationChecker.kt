/*
 * Rejects a service type if any method on it, or on any interface it extends, carries a Retrofit
 * HTTP-method or request-parameter annotation. Two lazily built sets hold the forbidden annotation
 * classes. checkIllegalAnnotation walks the interface hierarchy breadth-first through a queue and
 * throws IllegalArgumentException at the first match.
 */
package gnet.android.retrofit2

import java.util.ArrayDeque
import kotlin.jvm.JvmStatic
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.OPTIONS
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.QueryName
import retrofit2.http.Streaming
import retrofit2.http.Tag
import retrofit2.http.Url

object AnnotationChecker {

    // Falls back to an empty set when the Retrofit annotation classes are not on the classpath.
    val illegalMethodAnnotations: Set<Class<out Annotation>> by lazy {
        try {
            setOf(
                DELETE::class.java,
                FormUrlEncoded::class.java,
                GET::class.java,
                HEAD::class.java,
                Headers::class.java,
                HTTP::class.java,
                Multipart::class.java,
                OPTIONS::class.java,
                PATCH::class.java,
                POST::class.java,
                PUT::class.java,
                Streaming::class.java
            )
        } catch (e: NoClassDefFoundError) {
            emptySet<Class<out Annotation>>()
        } catch (e: ClassNotFoundException) {
            emptySet<Class<out Annotation>>()
        }
    }

    /**
     * Parameter-level counterpart to the method set, with the same fallback; it is tested against
     * every annotation on every parameter.
     */
    val illegalParameterAnnotations: Set<Class<out Annotation>> by lazy {
        try {
            setOf(
                Body::class.java,
                Field::class.java,
                FieldMap::class.java,
                Header::class.java,
                HeaderMap::class.java,
                Part::class.java,
                PartMap::class.java,
                Path::class.java,
                Query::class.java,
                QueryMap::class.java,
                QueryName::class.java,
                Tag::class.java,
                Url::class.java
            )
        } catch (e: NoClassDefFoundError) {
            emptySet<Class<out Annotation>>()
        } catch (e: ClassNotFoundException) {
            emptySet<Class<out Annotation>>()
        }
    }

    @JvmStatic
    fun checkIllegalAnnotation(service: Class<*>) {
        // If either set fell back to empty, the whole scan is skipped, so a missing Retrofit turns
        // the check off instead of failing.
        if (illegalMethodAnnotations.isEmpty() || illegalParameterAnnotations.isEmpty()) return
        ArrayDeque<Class<*>>(1).apply {
            add(service)
        }.run {
            while (!isEmpty()) {
                // removeFirst makes the queue FIFO, so the given type is scanned before its
                // super-interfaces; an interface reachable by two paths is queued and scanned once
                // per path.
                val c = removeFirst()
                // declaredMethods lists only methods declared on c itself; inherited methods are
                // reached when the queue gets to their interfaces.
                for (method in c.declaredMethods) {
                    for (a in method.declaredAnnotations) {
                        // The message always names the original service, even when the annotated
                        // method sits on a super-interface.
                        if (illegalMethodAnnotations.any { it.isInstance(a) }) throw IllegalArgumentException(
                            "Annotation $a unsupported on ${service.name}.${method.name}"
                        )
                    }
                    // parameterAnnotations holds one array per parameter; flatten merges them, so
                    // the parameter's position does not matter.
                    for (a in method.parameterAnnotations.flatten()) {
                        if (illegalParameterAnnotations.any { it.isInstance(a) }) throw IllegalArgumentException(
                            "Annotation $a unsupported on ${service.name}.${method.name}"
                        )
                    }
                }
                // Only direct super-interfaces are added, and superclasses are never followed; for
                // Service extends A and A extends B, the queue goes [Service], [A], [B], then
                // empty.
                addAll(c.interfaces)
            }
        }
    }
}
