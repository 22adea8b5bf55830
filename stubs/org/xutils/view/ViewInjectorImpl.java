// Stand-in for xUtils3's ViewInjector: @ContentView, @ViewInject and @Event applied to an Activity by reflection.
package org.xutils.view;

import android.app.Activity;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ViewInjectorImpl {
    public static final ViewInjectorImpl INSTANCE = new ViewInjectorImpl();

    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); !isFramework(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        try {
            for (Class<?> c = activity.getClass(); !isFramework(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    View view = inject == null ? null : activity.findViewById(inject.value());
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(activity, view);
                    }
                }
                for (Method method : c.getDeclaredMethods()) {
                    Event event = method.getAnnotation(Event.class);
                    if (event == null) continue;
                    for (int id : event.value()) {
                        View view = activity.findViewById(id);
                        if (view != null) bind(view, event.type(), method, activity);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean isFramework(Class<?> c) {
        return c == null || c.getName().startsWith("android") || c.getName().startsWith("java");
    }

    /** Sets a listener of the given type (setOnClickListener for View.OnClickListener) that calls the method. */
    private static void bind(View view, Class<?> type, final Method method, final Object target)
            throws ReflectiveOperationException {
        method.setAccessible(true);
        Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method called, Object[] args) throws Throwable {
                if (called.getDeclaringClass() == Object.class) return called.invoke(this, args);
                try {
                    // Every call reaches the method here; xUtils drops an onClick or onItemClick
                    // that arrives within 300 ms of the previous one.
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
        view.getClass().getMethod("set" + type.getSimpleName(), type).invoke(view, listener);
    }
}
