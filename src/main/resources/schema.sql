-- One table a stored PO; a column is named after its PO field.
CREATE TABLE party_entity (
	id VARCHAR(64) PRIMARY KEY,
	name VARCHAR(128),
	alias VARCHAR(128),
	partyType VARCHAR(32),
	parentId VARCHAR(64),
	path VARCHAR(2000),
	sn INT,
	createBy VARCHAR(64)
);

CREATE TABLE party_org (
	id VARCHAR(64) PRIMARY KEY,
	name VARCHAR(128),
	alias VARCHAR(128),
	partyType VARCHAR(32),
	parentId VARCHAR(64),
	path VARCHAR(2000),
	sn INT,
	createBy VARCHAR(64),
	orgAlias VARCHAR(128),
	roleIDs VARCHAR(2000),
	status INT NOT NULL
);

CREATE TABLE party_position (
	id VARCHAR(64) PRIMARY KEY,
	name VARCHAR(128),
	alias VARCHAR(128),
	partyType VARCHAR(32),
	parentId VARCHAR(64),
	path VARCHAR(2000),
	sn INT,
	createBy VARCHAR(64),
	posAlias VARCHAR(128),
	relRoles VARCHAR(2000),
	orgID VARCHAR(64)
);

CREATE TABLE party_role (
	id VARCHAR(64) PRIMARY KEY,
	name VARCHAR(128),
	alias VARCHAR(128),
	partyType VARCHAR(32),
	parentId VARCHAR(64),
	path VARCHAR(2000),
	sn INT,
	createBy VARCHAR(64),
	roleAlias VARCHAR(128),
	subSystemId VARCHAR(64)
);

CREATE TABLE party_employee (
	id VARCHAR(64) PRIMARY KEY,
	name VARCHAR(128),
	alias VARCHAR(128),
	partyType VARCHAR(32),
	parentId VARCHAR(64),
	path VARCHAR(2000),
	sn INT,
	createBy VARCHAR(64),
	account VARCHAR(64),
	status INT NOT NULL,
	groupID VARCHAR(64),
	positions VARCHAR(2000)
);

CREATE TABLE party_group (
	id VARCHAR(64) PRIMARY KEY
);

CREATE TABLE party_user_group (
	id VARCHAR(64) PRIMARY KEY,
	userId VARCHAR(64),
	groupId VARCHAR(64)
);

CREATE TABLE party_user_role (
	id VARCHAR(64) PRIMARY KEY,
	userID VARCHAR(64),
	roleID VARCHAR(64)
);

CREATE TABLE party_rel (
	id VARCHAR(64) PRIMARY KEY,
	mainPid VARCHAR(64),
	mainType VARCHAR(32),
	subPid VARCHAR(64),
	subType VARCHAR(32),
	biz VARCHAR(32)
);

CREATE TABLE party_attr_value (
	id VARCHAR(64) PRIMARY KEY,
	partyID VARCHAR(64),
	attrID VARCHAR(64),
	"VALUE" VARCHAR(2000)
);

CREATE TABLE party_user (
	id VARCHAR(64) PRIMARY KEY,
	account VARCHAR(64) UNIQUE
);

CREATE TABLE party_user_limit (
	id VARCHAR(64) PRIMARY KEY,
	account VARCHAR(64),
	lockMode VARCHAR(32),
	lockTime TIMESTAMP,
	unlockTime TIMESTAMP
);

CREATE TABLE role_system (
	id VARCHAR(64) PRIMARY KEY,
	subSystemId VARCHAR(64),
	roleId VARCHAR(64)
);
