/*
 * Stand-in for the server's configuration runtime, which hands the configuration beans to the
 * library: the plainest beans that a caller builds, for the example and the tests. It is not part
 * of the library's jar.
 */
package configstub;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.management.configuration.AppDeploymentMBean;
import weblogic.management.configuration.ConfigurationMBean;
import weblogic.management.configuration.GeneralResourceProcessor;
import weblogic.management.configuration.SystemResourceMBean;

public class Beans implements InvocationHandler {
  private final Class<?> type;
  private final Map<String, Object> values = new HashMap<String, Object>();

  private Beans(Class<?> type) {
    this.type = type;
  }

  /**
   * A bean of the given interface whose getters answer the values given as pairs of property and
   * value, e.g. bean(PartitionMBean.class, "Name", "p1"). A bean given as a value, alone or in an
   * array, gets this bean as its parent unless it has one already. getType() answers the interface's
   * name less "MBean" unless given; an array getter answers the elements of its type, none if not
   * given. getJDBCSystemResources() answers the JDBC ones among the "SystemResources", and
   * processResources hands on the "AppDeployments", then the "SystemResources".
   */
  public static <T> T bean(Class<T> type, Object... properties) {
    Beans handler = new Beans(type);
    T bean = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    for (int i = 0; i < properties.length; i += 2) {
      Object value = properties[i + 1];
      handler.values.put((String) properties[i], value);
      for (Object held : value instanceof Object[] ? (Object[]) value : new Object[] {value}) {
        if (held != null && Proxy.isProxyClass(held.getClass())) {
          Map<String, Object> heldValues = ((Beans) Proxy.getInvocationHandler(held)).values;
          if (!heldValues.containsKey("Parent"))
            heldValues.put("Parent", bean);
        }
      }
    }
    return bean;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    String name = method.getName();
    if (name.equals("processResources")) {
      GeneralResourceProcessor processor = (GeneralResourceProcessor) args[0];
      processor.start();
      for (ConfigurationMBean[] resources : new ConfigurationMBean[][] {
          elements("AppDeployments", AppDeploymentMBean.class), elements("SystemResources", SystemResourceMBean.class)}) {
        for (ConfigurationMBean resource : resources)
          processor.processResource(resource);
      }
      processor.end();
      return null;
    }

    String property = name.equals("getJDBCSystemResources") ? "SystemResources" : name.substring(3);
    if (method.getReturnType().isArray())
      return elements(property, method.getReturnType().getComponentType());
    if (property.equals("Type") && !values.containsKey("Type"))
      return type.getSimpleName().replaceFirst("MBean$", "");
    return values.get(property);
  }

  @SuppressWarnings("unchecked")
  private <E> E[] elements(String property, Class<E> elementType) {
    List<E> found = new ArrayList<E>();
    Object[] given = (Object[]) values.get(property);
    for (Object element : given == null ? new Object[0] : given) {
      if (elementType.isInstance(element))
        found.add(elementType.cast(element));
    }
    return found.toArray((E[]) Array.newInstance(elementType, found.size()));
  }
}
