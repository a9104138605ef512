/*
 * Gathers every deployment at domain level by reflection, so a new DomainMBean getter that returns
 * an array of deployments is picked up without changing this code. Of the getters shown,
 * getAppDeployments and getSystemResources qualify.
 */
package weblogic.management.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weblogic.management.configuration.ConfigurationMBean;
import weblogic.management.configuration.DeploymentMBean;
import weblogic.management.configuration.DomainMBean;

public class ResourceUtil {

  /**
   * Lists the domain-level resources: the elements of each getter of DomainMBean that takes no
   * argument and returns an array of deployments.
   */
  public static List<ConfigurationMBean> getResources(DomainMBean domain)
      throws InvocationTargetException, IllegalAccessException
  {
    List<ConfigurationMBean> resources = new ArrayList<ConfigurationMBean>();
    // The order of the list follows getMethods, which Java leaves unspecified.
    for (Method getter : DomainMBean.class.getMethods()) {
      // getComponentType is null for a non-array return type, so getName, getType and getParent
      // drop out; getPartitions fails the DeploymentMBean test.
      Class<?> elementType = getter.getReturnType().getComponentType();
      if (getter.getParameterTypes().length > 0 || elementType == null
          || !DeploymentMBean.class.isAssignableFrom(elementType))
        continue;
      // The cast holds because each qualifying element type extends ConfigurationMBean; an
      // exception thrown by a getter surfaces as InvocationTargetException.
      ConfigurationMBean[] beans = (ConfigurationMBean[]) getter.invoke(domain);
      if (beans != null)
        resources.addAll(Arrays.asList(beans));
    }
    return resources;
  }
}
