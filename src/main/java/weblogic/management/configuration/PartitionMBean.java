/*
 * Partition holding resource groups plus its own system and user file systems.
 */
package weblogic.management.configuration;

public interface PartitionMBean extends ConfigurationMBean {
  ResourceGroupMBean[] getResourceGroups();

  PartitionFileSystemMBean getSystemFileSystem();

  PartitionFileSystemMBean getUserFileSystem();
}
