/*
 * Builds partitions from proxy beans made by configstub.Beans.bean and checks two pairs of them
 * with PartitionValidator.validatePartitions. For each pair it prints "valid" or the rejection
 * message, then prints the file name prefix of application shop. Each partition holds one group
 * named after it with one app, and its roots lie under /srv/partitions/<name>/system and
 * /srv/users/<name>/user.
 */
import static configstub.Beans.bean;

import weblogic.management.configuration.AppDeploymentMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionFileSystemMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.PartitionValidator;
import weblogic.management.configuration.ResourceGroupMBean;

/**
 * Validates a domain of two partitions built through the stand-in in stubs/, then a domain that
 * breaks a rule, and prints the file name prefix of an application in a partition's resource group.
 */
public class Example {
  public static void main(String[] args) {
    AppDeploymentMBean shop = bean(AppDeploymentMBean.class, "Name", "shop");
    PartitionMBean sales = partition("Sales", shop);
    PartitionMBean support = partition("Support", bean(AppDeploymentMBean.class, "Name", "tickets"));
    // A fresh shop bean is needed here because bean() sets a Parent only where none is set yet, so
    // reusing shop would leave it under Sales's group. Sales and sales differ only in letter case.
    PartitionMBean salesAgain = partition("sales", bean(AppDeploymentMBean.class, "Name", "shop"));

    System.out.println("Partitions Sales and Support: " + validate(sales, support));
    System.out.println("Partitions Sales and sales: " + validate(sales, salesAgain));
    // The prefix is derived from shop's parent links, first its group Sales-apps and then
    // partition Sales.
    System.out.println("File name prefix of application shop: "
        + PartitionValidator.getFileNamePrefix(shop));
  }

  private static PartitionMBean partition(String name, AppDeploymentMBean app) {
    return bean(PartitionMBean.class, "Name", name,
        "SystemFileSystem", bean(PartitionFileSystemMBean.class, "Root", "/srv/partitions/" + name + "/system"),
        "UserFileSystem", bean(PartitionFileSystemMBean.class, "Root", "/srv/users/" + name + "/user"),
        "ResourceGroups", new ResourceGroupMBean[] {
            bean(ResourceGroupMBean.class, "Name", name + "-apps", "AppDeployments", new AppDeploymentMBean[] {app})});
  }

  private static String validate(PartitionMBean... partitions) {
    try {
      PartitionValidator.validatePartitions(bean(DomainMBean.class, "Name", "example", "Partitions", partitions));
      return "valid";
    } catch (IllegalArgumentException e) {
      // Only IllegalArgumentException is caught; its message becomes the printed result, and any
      // other exception ends the program.
      return e.getMessage();
    }
  }
}
