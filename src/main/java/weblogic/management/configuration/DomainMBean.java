/*
 * Domain root holding partitions, partition templates, application deployments and system
 * resources at domain level.
 */
package weblogic.management.configuration;

public interface DomainMBean extends ConfigurationMBean {
  PartitionMBean[] getPartitions();

  PartitionMBean[] getPartitionTemplates();

  AppDeploymentMBean[] getAppDeployments();

  SystemResourceMBean[] getSystemResources();
}
