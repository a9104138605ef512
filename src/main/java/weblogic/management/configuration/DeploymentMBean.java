/*
 * Deployable configuration bean that may name TargetMBeans of its own.
 */
package weblogic.management.configuration;

public interface DeploymentMBean extends ConfigurationMBean {
  TargetMBean[] getTargets();
}
