/*
 * Partition file system, known by the path of its root.
 */
package weblogic.management.configuration;

public interface PartitionFileSystemMBean {
  String getRoot();
}
