// Stand-in for TheRouter (router library): keeps the route table and service providers that the generated a/RouterMap__*, a/ServiceProvider__* classes fill, runs their flow tasks, autowired injection.
package com.therouter

import android.content.Context
import android.content.Intent
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor
import com.therouter.router.Navigator
import com.therouter.router.action.interceptor.ActionInterceptor
import com.therouter.router.interceptor.AutowiredParser
import com.therouter.router.interceptor.DefaultAutowiredParser
import java.io.File
import java.net.JarURLConnection
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

private var useAutoInit = true
private var appContext: Context? = null

fun setTheRouterUseAutoInit(autoInit: Boolean) {
    useAutoInit = autoInit
}

fun setContext(context: Context?) {
    if (context == null) return
    appContext = context.applicationContext ?: context
    if (useAutoInit) TheRouter.init(context)
}

fun getApplicationContext(): Context? = appContext

object TheRouter {
    // Package the generated tables live in
    private const val GENERATED_PACKAGE = "a"
    const val FLOW_TASK_INIT = "TheRouter_Initialization"

    @Volatile
    private var inited = false
    private val providers = ArrayList<Interceptor>()
    private val parserList = ArrayList<AutowiredParser>().apply { add(DefaultAutowiredParser()) }
    internal val actionInterceptors = HashMap<String, MutableList<ActionInterceptor>>()
    private var debug = false

    @JvmStatic
    fun isDebug() = debug

    @JvmStatic
    fun getParserList(): List<AutowiredParser> = parserList

    /**
     * Loads every generated route table and service provider (classes of package "a"), then runs
     * the flow tasks that wait for the router's initialization.
     */
    @JvmStatic
    @Synchronized
    fun init(context: Context?) {
        if (context != null) appContext = context.applicationContext ?: context
        if (inited) return
        inited = true
        val digraph = Digraph()
        for (name in generatedClassNames()) {
            try {
                val simple = name.substringAfterLast('.')
                if (simple.startsWith("RouterMap__TheRouter__")) {
                    Class.forName(name).getMethod("addRoute").invoke(null)
                } else if (simple.startsWith("ServiceProvider__TheRouter__")) {
                    val clazz = Class.forName(name)
                    providers.add(clazz.getDeclaredConstructor().newInstance() as Interceptor)
                    clazz.getMethod("addFlowTask", Context::class.java, Digraph::class.java)
                        .invoke(null, context, digraph)
                }
            } catch (e: Throwable) {
                if (debug) e.printStackTrace()
            }
        }
        digraph.taskDone(FLOW_TASK_INIT)
    }

    private fun generatedClassNames(): List<String> {
        val names = ArrayList<String>()
        val loader = TheRouter::class.java.classLoader ?: return names
        for (url in loader.getResources(GENERATED_PACKAGE)) {
            if (url.protocol == "file") {
                File(url.toURI()).list()?.forEach { names.add(it) }
            } else if (url.protocol == "jar") {
                (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .map { it.name }
                    .filter { it.startsWith("$GENERATED_PACKAGE/") && it.indexOf('/', 2) < 0 }
                    .forEach { names.add(it.substringAfter('/')) }
            }
        }
        return names.filter { it.endsWith(".class") && !it.contains('$') }
            .map { "$GENERATED_PACKAGE." + it.removeSuffix(".class") }
            .distinct()
            .sorted()
    }

    @JvmStatic
    fun build(path: String?): Navigator = Navigator(path)

    @JvmStatic
    fun build(intent: Intent): Navigator = Navigator(null, intent)

    /**
     * Asks every service provider in turn; the first non-null answer wins.
     */
    @JvmStatic
    fun <T> get(clazz: Class<T>, vararg params: Any?): T? {
        for (provider in providers) {
            val service = provider.interception(clazz, *params)
            if (service != null) return service
        }
        return null
    }

    /**
     * Calls the generated <Class>__TheRouter__Autowired.autowiredInject of the object's class and
     * its super classes.
     */
    @JvmStatic
    fun inject(any: Any?) {
        var clazz: Class<*>? = any?.javaClass ?: return
        while (clazz != null && !clazz.name.startsWith("android.")) {
            try {
                Class.forName(clazz.name + "__TheRouter__Autowired", true, clazz.classLoader)
                    .getMethod("autowiredInject", Any::class.java)
                    .invoke(null, any)
            } catch (ignored: ClassNotFoundException) {
            }
            clazz = clazz.superclass
        }
    }

    @JvmStatic
    fun addActionInterceptor(action: String, interceptor: ActionInterceptor) {
        actionInterceptors.getOrPut(action) { ArrayList() }.add(interceptor)
    }
}

object TheRouterThreadPool {
    private val executor by lazy { Executors.newCachedThreadPool(newThreadFactory("TheRouterPool")) }

    @JvmStatic
    fun newThreadFactory(threadName: String): ThreadFactory {
        val count = AtomicInteger()
        return ThreadFactory { r -> Thread(r, threadName + "-" + count.incrementAndGet()) }
    }

    @JvmStatic
    fun execute(command: Runnable) = executor.execute(command)
}
