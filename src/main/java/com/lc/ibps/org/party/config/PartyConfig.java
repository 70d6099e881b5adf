package com.lc.ibps.org.party.config;

import com.lc.ibps.components.jms.IJmsProducer;

import java.util.Collections;

import javax.jms.ConnectionFactory;
import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The library's Spring configuration: an embedded H2 database loaded from schema.sql, class-proxy
 * transactions, the local cache, and an ActiveMQ broker in the process with the appProducer queue.
 */
@Configuration
@ComponentScan("com.lc.ibps")
@EnableTransactionManagement(proxyTargetClass = true)
public class PartyConfig {

	/** The queue that appProducer sends to. */
	public static final String APP_QUEUE = "party.app";

	@Bean(destroyMethod = "shutdown")
	public DataSource dataSource() {
		// generateUniqueName gives each context its own database, so two contexts in one JVM do
		// not share tables.
		return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).generateUniqueName(true).addScript("schema.sql").build();
	}

	@Bean
	public NamedParameterJdbcTemplate namedParameterJdbcTemplate(DataSource dataSource) {
		return new NamedParameterJdbcTemplate(dataSource);
	}

	@Bean
	public DataSourceTransactionManager transactionManager(DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}

	/** The application's local cache, which CacheUtil clears. */
	@Bean
	public ConcurrentMapCache localCache() {
		return new ConcurrentMapCache("local");
	}

	/** The broker lives as long as the context, so queued messages stay until they are received. */
	@Bean(initMethod = "start", destroyMethod = "stop")
	public BrokerService broker() {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("party");
		// Not persistent: queued messages are lost when the broker stops.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		return broker;
	}

	@Bean
	public ConnectionFactory connectionFactory(BrokerService broker) {
		// create=false connects to the started broker bean instead of making another in the VM.
		// Taking broker as a parameter makes sure it starts first.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://" + broker.getBrokerName() + "?create=false");
		// ActiveMQ deserializes ObjectMessage classes only from this package; AppJmsCacheVo is in
		// it.
		factory.setTrustedPackages(Collections.singletonList("com.lc.ibps.components.jms.model"));
		return factory;
	}

	@Bean
	public JmsTemplate jmsTemplate(ConnectionFactory connectionFactory) {
		return new JmsTemplate(connectionFactory);
	}

	@Bean
	public IJmsProducer appProducer(JmsTemplate jmsTemplate) {
		return message -> jmsTemplate.convertAndSend(APP_QUEUE, message);
	}
}
